package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Rob Red packet click listener
 */
final class RobRedPacketClickListener implements View.OnClickListener {

    /**
     * Owner activity
     */
    private RobRedPacketDialogActivity activity;

    /**
     * Owner activity
     * 
     */
    RobRedPacketClickListener(RobRedPacketDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the grab request; the result arrives in RobRedPacketCallback.
     */
    @Override
    public final void onClick(View view) {
        RobRedPacketDialogActivity.robRedPacket(activity);
    }
}
