/*
 * Switches the group red packet between the two send modes held in activity.sendMode. It relabels
 * the amount caption, unit and toggle button to match the new mode, then recomputes the amount.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;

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
		 // Mode 1 switches to 2 with the per-packet captions; any other value, 2 included,
		 // switches to 1 with the total-amount captions.
		 if (activity.sendMode == 1) {
	            activity.totalView.setText(activity.getString(R.string.redpacket_amount_each));
	            activity.unitView.setText(activity.getString(R.string.redpacket_unit_fixed));
	            activity.sendView.setText(activity.getString(R.string.redpacket_switch_to_random));
	            activity.sendMode = 2;
	        } else {
	            activity.totalView.setText(activity.getString(R.string.redpacket_total_amount));
	            activity.unitView.setText(activity.getString(R.string.redpacket_unit_random));
	            activity.sendView.setText(activity.getString(R.string.redpacket_switch_to_fixed));
	            activity.sendMode = 1;
	        }
		 // The recalculation runs after sendMode changes, so it uses the new mode.
		 RedPacketGroupActivity.updateAmount(activity);
	}
}
