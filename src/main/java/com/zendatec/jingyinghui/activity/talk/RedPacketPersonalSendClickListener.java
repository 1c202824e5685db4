/*
 * Opens the payment ChoiceDialog for a personal red packet.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.widget.ChoiceDialog;

/**
 * 确认按钮点击事件
 *
 */
final class RedPacketPersonalSendClickListener implements View.OnClickListener {
	RedPacketPersonalActivity activity;

	RedPacketPersonalSendClickListener(RedPacketPersonalActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		// Paying is allowed when the balance in totalAmount is at least the entered amount: 10.00
		// against 8.50 gives true, 5 against 8.50 gives false.
		boolean canPay = !(activity.totalAmount < activity.amount);
		ChoiceDialog.show(activity, canPay, new RedPacketPersonalPasswordCallback(this));
	}
}
