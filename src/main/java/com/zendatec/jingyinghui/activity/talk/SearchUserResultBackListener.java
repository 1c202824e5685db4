/*
 * Back-button handler whose only action is to finish SearchUserResultActivity; it does no other
 * cleanup.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class SearchUserResultBackListener implements View.OnClickListener {
    private SearchUserResultActivity activity;

    SearchUserResultBackListener(SearchUserResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
