/*
 * On tap, hides the keyboard and offers a two-item choice dialog, mobile registration then company
 * registration; RegisterChoiceListener maps the chosen index to the screen to open.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

final class RegisterOptionsClickListener implements View.OnClickListener {
	/**
	 * Package-private so RegisterChoiceListener can start activities through it.
	 */
	FirstLoginActivity activity;
	RegisterOptionsClickListener(FirstLoginActivity owner) { activity = owner; }
	@Override
	public final void onClick(View button) {
		FirstLoginActivity.hideKeyboard(activity);
		ArrayList<StringIntPair> options = new ArrayList<StringIntPair>();
		options.add(new StringIntPair(activity.getString(R.string.register_options_mobile_register), -1));
		options.add(new StringIntPair(activity.getString(R.string.register_options_company_register), -1));
		ChoiceDialog.show(activity, -1, options, new RegisterChoiceListener(this));
	}
}
