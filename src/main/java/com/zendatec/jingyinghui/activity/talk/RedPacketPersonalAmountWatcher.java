/*
 * Keeps RedPacketPersonalActivity's amount, amount label and submit button in step with the amount
 * field. After each edit it parses the text into activity.amount and shows it with a ¥ sign and
 * two decimals. The submit button is enabled, with the active background, only when the amount is
 * positive.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

import java.text.DecimalFormat;

final class RedPacketPersonalAmountWatcher implements TextWatcher {

	private RedPacketPersonalActivity activity;

	RedPacketPersonalAmountWatcher(RedPacketPersonalActivity act) {
		this.activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String amountText = activity.amountEdit.getText().toString();
		// Input that cannot be parsed goes through AppUtils.toDouble; a result of zero or less
		// disables sending.
		activity.amount = AppUtils.toDouble(amountText);

		if (activity.amount > 0) {
			// The display always has two decimals: 5 shows as ¥5.00 and 3.456 as ¥3.46.
			DecimalFormat df = new DecimalFormat("0.00");
			activity.amountView.setText("¥" + df.format(activity.amount));
			Drawable mDrawable = null;
			// API 21 and above use the theme-aware getDrawable overload; older versions use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= 21) {
				mDrawable = activity.getResources().getDrawable(R.drawable.button_redpack_bg, activity.getTheme());
			} else {
				mDrawable = activity.getResources().getDrawable(R.drawable.button_redpack_bg);
			}
			activity.submitButton.setBackground(mDrawable);
			activity.submitButton.setEnabled(true);
		} else {
			// Empty, zero or negative input resets the label to zero, switches to the disabled
			// background and turns the button off.
			activity.amountView.setText("¥0.00");
			Drawable mDrawable = null;
			if (Build.VERSION.SDK_INT >= 21) {
				mDrawable = activity.getResources().getDrawable(R.drawable.button_redpack_disable_bg, activity.getTheme());
			} else {
				mDrawable = activity.getResources().getDrawable(R.drawable.button_redpack_disable_bg);
			}
			activity.submitButton.setBackground(mDrawable);
			activity.submitButton.setEnabled(false);
		}
	}

}
