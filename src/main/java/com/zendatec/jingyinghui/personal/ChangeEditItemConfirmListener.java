/*
 * Saves one edited profile field when the confirm button is tapped. It copies the input text into
 * the activity's value and ignores text that is empty or only whitespace. It then writes the text
 * into the profile field picked by the activity's type key, and calls prepareSave, persistProfile
 * and hideKeyboard on the activity in that order. The listener keeps no state of its own and works
 * on the activity's fields directly.
 */
package com.zendatec.jingyinghui.personal;

import android.text.TextUtils;
import android.view.View;

final class ChangeEditItemConfirmListener implements View.OnClickListener {
	private ChangeEditItemActivity activity;

	ChangeEditItemConfirmListener(ChangeEditItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.value = this.activity.inputField.getText().toString();
		// The blank check trims the text, but the stored value keeps its spaces: "  Li " passes
		// the check and is saved as "  Li ".
		if (TextUtils.isEmpty(this.activity.value.trim())) {
			return;
		}
		// If the type matches none of these keys, no profile field changes, but the three calls
		// below still run.
		if (this.activity.type.equals("name"))
			this.activity.profile.custName = this.activity.value;
		else if (this.activity.type.equals("email"))
			this.activity.profile.email = this.activity.value;
		else if (this.activity.type.equals("company"))
			this.activity.profile.companyName = this.activity.value;
		else if (this.activity.type.equals("job"))
			this.activity.profile.jobName = this.activity.value;
		else if (this.activity.type.equals("industryintro"))
			this.activity.profile.companyInfo = this.activity.value;
		else if (this.activity.type.equals("interest"))
			this.activity.profile.interest = this.activity.value;
		else if (this.activity.type.equals("company_email"))
			this.activity.profile.companyEmail = this.activity.value;
		else if (this.activity.type.equals("age"))
			this.activity.profile.age = this.activity.value;
		else if (this.activity.type.equals("body_height"))
			this.activity.profile.bodyHeight = this.activity.value;
		else if (this.activity.type.equals("introduce"))
			this.activity.profile.introduce = this.activity.value;
		else if (this.activity.type.equals("specialty"))
			this.activity.profile.specialty = this.activity.value;
		else if (this.activity.type.equals("major"))
			this.activity.profile.major = this.activity.value;
		ChangeEditItemActivity.prepareSave(activity);
		ChangeEditItemActivity.persistProfile(activity);
		ChangeEditItemActivity.hideKeyboard(activity);
	}
}
