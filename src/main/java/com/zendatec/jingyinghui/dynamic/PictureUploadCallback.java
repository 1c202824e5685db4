package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.DetailListener;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

/**
 * Collects the upload result of each picture; once all are back, message 1 submits the post, or,
 * when one failed, message 4 lets the user try again.
 */
final class PictureUploadCallback implements DetailListener {
	private SendDynamicActivity activity;
	private final int total;

	PictureUploadCallback(SendDynamicActivity activity, int total) {
		this.activity = activity;
		this.total = total;
	}

	@Override
	public final void onDetailLoaded(ExtendedInfo info) {
		if (activity.isFinishing()) {
			return;
		}
		// A null or non-2000 result marks the whole post as failed, but it is still added so the
		// count reaches total.
		if (info == null || info.level != 2000) {
			activity.uploadFailed = true;
		}
		activity.uploadedImages.add(info);
		// Fires once, when the last result arrives. A failure does not stop the remaining uploads.
		if (activity.uploadedImages.size() == total) {
			if (activity.uploadFailed) {
				JingYingHuiApplication.showToastById(R.string.send_dynamic_upload_failed);
				activity.handler.sendEmptyMessage(4);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
