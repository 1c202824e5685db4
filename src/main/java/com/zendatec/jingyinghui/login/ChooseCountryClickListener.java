/*
 * Opens the country picker from the registration screen; the chosen country comes back to
 * RegisterFirstActivity.onActivityResult, matched by countryRequestCode.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

final class ChooseCountryClickListener implements View.OnClickListener {
	private RegisterFirstActivity activity;

	ChooseCountryClickListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ChooseCountryActivity.class);
		activity.startActivityForResult(intent, RegisterFirstActivity.countryRequestCode);
	}
}
