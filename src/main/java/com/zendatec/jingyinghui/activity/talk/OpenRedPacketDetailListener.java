/*
 * Opens RedPacketdetailActivity for the dialog's orderNo and finishes the dialog activity.
 * RedPacketResponseCallback performs the same navigation when an order has statusId 1.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

/**
 * Open Red packet detail click listener
 */
final class OpenRedPacketDetailListener implements View.OnClickListener {

    /**
     * Owner activity
     */
    private RobRedPacketDialogActivity activity;

    /**
     * Owner activity
     * 
     */
    OpenRedPacketDetailListener(RobRedPacketDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketdetailActivity.class);
        intent.putExtra("order_no", activity.orderNo);
        activity.startActivity(intent);
        // Finishing after startActivity takes the dialog off the back stack, so going back from
        // the detail page skips it.
        activity.finish();
    }
}
