/*
 * Opens the country picker for a result under the recovery screen's request code, so the choice
 * arrives in that screen's onActivityResult.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

final class GetPasswordCountryListener implements View.OnClickListener {
	private GetPasswordActivity activity;
	GetPasswordCountryListener(GetPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity,ChooseCountryActivity.class);
		activity.startActivityForResult(i, GetPasswordActivity.countryRequestCode);
	}
}
