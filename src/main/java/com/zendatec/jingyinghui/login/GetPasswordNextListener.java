/*
 * Reads the phone number into the screen's mobilePhone field. If the number is not empty, it opens
 * the security code screen with the number and a "forget_password" origin extra.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class GetPasswordNextListener implements View.OnClickListener {
	private GetPasswordActivity activity;
	GetPasswordNextListener(GetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mobilePhone = activity.phoneInput.getText().toString();
		// An empty number does nothing and shows no message.
		if (TextUtils.isEmpty(activity.mobilePhone)) {
		} else {
			Intent intent = new Intent(activity,SecurityCodeActivity.class);
			intent.putExtra("mobilePhone", activity.mobilePhone);
            intent.putExtra("from","forget_password");
            activity.startActivity(intent);
		}
	}
}
