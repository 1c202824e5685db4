/*
 * Opens the payment ChoiceDialog for the group red packet.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.widget.ChoiceDialog;

/**
 * 确认按钮点击事件
 *
 */
final class RedPacketGroupSendClickListener implements View.OnClickListener {
	RedPacketGroupActivity activity;

	RedPacketGroupSendClickListener(RedPacketGroupActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		// canPay is true when unitAmount is at least totalAmount: 50 against 30 gives true, 20
		// against 30 gives false.
		boolean canPay = !(activity.unitAmount < activity.totalAmount);
		ChoiceDialog.show(activity, canPay, new RedPacketGroupPasswordCallback(this));
	}
}
