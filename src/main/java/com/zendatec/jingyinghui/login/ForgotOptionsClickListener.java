/*
 * On tap, hides the keyboard and shows a two-item choice dialog for resetting a password by mobile
 * or by email; ForgotChoiceListener acts on the pick.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

final class ForgotOptionsClickListener implements View.OnClickListener {
	/**
	 * Package-private so ForgotChoiceListener can start activities through it.
	 */
	FirstLoginActivity activity;
	ForgotOptionsClickListener(FirstLoginActivity owner) { activity = owner; }
	@Override
	public final void onClick(View button) {
		FirstLoginActivity.hideKeyboard(activity);
		ArrayList<StringIntPair> options = new ArrayList<StringIntPair>();
		options.add(new StringIntPair(activity.getString(R.string.forgot_options_mobile_reset), -1));
		options.add(new StringIntPair(activity.getString(R.string.forgot_options_email_reset), -1));
		ChoiceDialog.show(activity, -1, options, new ForgotChoiceListener(this));
	}
}
