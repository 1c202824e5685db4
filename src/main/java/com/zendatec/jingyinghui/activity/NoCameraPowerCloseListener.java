/*
 * Click handler that closes the camera permission prompt by finishing NoCameraPowerActivity and
 * does nothing else.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class NoCameraPowerCloseListener implements View.OnClickListener {
    private NoCameraPowerActivity activity;

    NoCameraPowerCloseListener(NoCameraPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        activity.finish();
    }
}
