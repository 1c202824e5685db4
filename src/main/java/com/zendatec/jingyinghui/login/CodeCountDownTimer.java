/*
 * Drives the 60-second resend countdown on SecurityCodeActivity's send button, ticking once a
 * second.
 */
package com.zendatec.jingyinghui.login;

import android.os.CountDownTimer;

import com.zendatec.jingyinghui.R;

final class CodeCountDownTimer extends CountDownTimer {
	private SecurityCodeActivity activity;

	CodeCountDownTimer(SecurityCodeActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Whole seconds left, truncated by integer division: 42,500 ms shows "42 " followed by
		// resendText.
		this.activity.sendButton.setText(millisUntilFinished / 1000L
				+ " " + this.activity.resendText);
	}

	@Override
	public final void onFinish() {
		// At zero the button is enabled again with its normal colours and the send-code label.
		this.activity.sendButton.setEnabled(true);
		this.activity.sendButton.setTextColor(activity.getResources().getColor(R.color.CLRFFFFFF));
		this.activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_enable_selecter_bg));
		this.activity.sendButton.setText(activity.getResources().getString(R.string.send_verify_code));
	}
}
