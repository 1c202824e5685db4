/*
 * Closes the red packet dialog activity by finishing it; unlike OpenRedPacketDetailListener, it
 * sends no request and opens no detail page.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Close dialog listener
 */
final class CloseDialogListener implements View.OnClickListener {

    /**
     * Owner activity
     */
    private RobRedPacketDialogActivity activity;

    /**
     * Owner activity
     * 
     */
    CloseDialogListener(RobRedPacketDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
