/*
 * Click handler that closes the contacts permission prompt by finishing NoContactsPowerActivity
 * and does nothing else.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class NoContactsPowerCloseListener implements View.OnClickListener {
    private NoContactsPowerActivity activity;

    NoContactsPowerCloseListener(NoContactsPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        activity.finish();
    }
}
