package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 红包模式切换监听
 *
 */
final class RedPacketGroupModeToggleListener implements View.OnClickListener {
    private RedPacketGroupActivity activity;

    RedPacketGroupModeToggleListener(RedPacketGroupActivity act) {
        this.activity = act;
    }

	@Override
	public final void onClick(View v) {
		 // Mode flips between 1 and 2; any value other than 1 becomes 1.
		 if (activity.sendMode == 1) {
	            activity.totalView.setText(activity.getString(2131231036));
	            activity.unitView.setText(activity.getString(2131231032));
	            activity.sendView.setText(activity.getString(2131231031));
	            activity.sendMode = 2;
	        } else {
	            activity.totalView.setText(activity.getString(2131231035));
	            activity.unitView.setText(activity.getString(2131231033));
	            activity.sendView.setText(activity.getString(2131231030));
	            activity.sendMode = 1;
	        }
		 // Amounts are recalculated right after the switch so the totals match the new mode.
		 RedPacketGroupActivity.updateAmount(activity);
	}
}
