package com.zendatec.jingyinghui.activity.task;

import android.text.TextUtils;
import android.view.View;

/**
 * The submit button: once the form is complete, shows the loading cover, uploads the pictures
 * picked since the last upload, then sends the application.
 */
final class CompanyAuthSubmitClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	CompanyAuthSubmitClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.updateSubmitButton()) {
			return;
		}
		activity.hideKeyboard();
		activity.contentView.setVisibility(View.VISIBLE);
		uploadOrSubmit(activity);
	}

	/**
	 * One step at a time: the logo while it is not on the server (licensePicked 0), then a newly
	 * cropped business licence (avatarMissing 0), then the application. UploadResponseListener
	 * calls this again after each good upload.
	 */
	static void uploadOrSubmit(CompanyAuthApplyActivity activity) {
		if (activity.licensePicked == 0 && !TextUtils.isEmpty(activity.licensePath)) {
			activity.pickTarget = 0;
			activity.uploadPhoto(activity.licensePath, 0);
		} else if (activity.avatarMissing == 0 && !TextUtils.isEmpty(activity.avatarPath)) {
			activity.pickTarget = 1;
			activity.uploadPhoto(activity.avatarPath, 1);
		} else {
			CompanyAuthApplyActivity.submitApply(activity);
		}
	}
}
