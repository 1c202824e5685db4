/*
 * Submit action of the registration screen: copies the three fields into the activity, checks
 * them, and sends RegisterRequest with RegisterCallback handling the reply.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class RegisterSubmitClickListener implements View.OnClickListener {
	private RegisterFirstActivity activity;

	RegisterSubmitClickListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mobile = activity.mobileEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		activity.validateCode = activity.codeEdit.getText().toString();
		// Checks run in order and only the first failure is toasted; an empty mobile and an empty
		// code show only the mobile message.
		if (TextUtils.isEmpty(activity.mobile)) {
			JingYingHuiApplication.showToastById(R.string.register_mobile_empty);
		} else if (TextUtils.isEmpty(activity.password)) {
			JingYingHuiApplication.showToastById(R.string.register_password_empty);
		} else if (TextUtils.isEmpty(activity.validateCode)) {
			JingYingHuiApplication.showToastById(R.string.verify_code_empty);
		} else if (activity.agreedToTerms != true) {
			JingYingHuiApplication.showToastById(R.string.register_terms_not_agreed);
		} else if (activity.countrySelected != true) {
			JingYingHuiApplication.showToastById(R.string.register_country_not_chosen);
		} else {
			activity.hideKeyboard();
			// The spinner stays until RegisterCallback sends message 0.
			activity.progressView.setVisibility(0);

			// The trimmed stored country code goes in front of the mobile, "+1" and "5551234"
			// giving "+15551234"; the name is sent empty, followed by the code, country id and app
			// channel.
			RegisterRequest request = new RegisterRequest(
					JingYingHuiApplication.appPrefs.getCountryCode().trim()
							+ activity.mobile, activity.password, "",
					activity.validateCode, activity.countryId,
					JingYingHuiApplication.channel);

			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(request).setMode(0),
					new RegisterCallback(activity));
		}
	}
}
