/*
 * Handles the search screen's cancel button through dismissSearch, which hides the keyboard and
 * closes the screen.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
    private SearchAddressResultActivity activity;

    SearchBackClickListener(SearchAddressResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissSearch();
    }
}
