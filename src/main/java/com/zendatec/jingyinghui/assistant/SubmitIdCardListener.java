/*
 * Checks that both ID card images exist, then uploads only the sides not yet confirmed, or
 * finishes at once when both are. Each upload URL is the auth query plus fixed credential
 * parameters and the activity's useType. The num parameter and the last uploadImage argument are 1
 * for the front and 2 for the back.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

final class SubmitIdCardListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	SubmitIdCardListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.frontImageBytes == null) {
			JingYingHuiApplication.showToastById(R.string.please_photo_front);
		} else if (activity.backImageBytes == null) {
			JingYingHuiApplication.showToastById(R.string.please_photo_back);
		} else if (activity.frontIndex == 1 && activity.backIndex == 1) {// 两面都已上传，不再上传，直接提交
			activity.finishUpload();
		} else {
			// Shown before the uploads start; handler message 0 hides it again.
			activity.placeholderView.setVisibility(View.VISIBLE);
			String tempUrl;

			// -1 and 0 both count as not uploaded here, so a side that failed is sent again while
			// a confirmed side is skipped.
			if (activity.backIndex == -1 || activity.backIndex == 0) {
				tempUrl = (new StringBuilder(String.valueOf(AppUtils
						.getAuthQuery())))
						.append("type=setCustCredential&method=zendatec.customer&credential_type=1&num=2&use_type=")
						.append(activity.useType).toString();
				activity.uploadImage(activity.backImageBytes, tempUrl, 2);
			}

			if (activity.frontIndex == -1 || activity.frontIndex == 0) {
				tempUrl = (new StringBuilder(String.valueOf(AppUtils
						.getAuthQuery())))
						.append("type=setCustCredential&method=zendatec.customer&credential_type=1&num=1&use_type=")
						.append(activity.useType).toString();
				activity.uploadImage(activity.frontImageBytes, tempUrl, 1);
			}
		}
	}
}
