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
		// updateSubmitButton also serves as the completeness check; an incomplete form does
		// nothing.
		if (!activity.updateSubmitButton()) {
			return;
		}
		activity.hideKeyboard();
		// contentView is the loading cover; a message to HideLoadingHandler hides it again.
		activity.contentView.setVisibility(View.VISIBLE);
		uploadOrSubmit(activity);
	}

	/**
	 * One step at a time: the logo while it is not on the server (logoPicked 0), then a newly
	 * cropped business licence (licenceMissing 0), then the application. UploadResponseListener
	 * calls this again after each good upload.
	 */
	static void uploadOrSubmit(CompanyAuthApplyActivity activity) {
		if (activity.logoPicked == 0 && !TextUtils.isEmpty(activity.logoPath)) {
			// pickTarget is set to match the slot index passed to uploadPhoto.
			activity.pickTarget = 0;
			activity.uploadPhoto(activity.logoPath, 0);
		} else if (activity.licenceMissing == 0 && !TextUtils.isEmpty(activity.licencePath)) {
			activity.pickTarget = 1;
			activity.uploadPhoto(activity.licencePath, 1);
		} else {
			CompanyAuthApplyActivity.submitApply(activity);
		}
	}
}
