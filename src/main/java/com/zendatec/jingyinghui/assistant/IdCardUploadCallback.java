/*
 * Handles the reply for one side of an ID card upload, where step 1 is the front and step 2 the
 * back. Success sets that side's flag to 1, and once both flags are 1 it hides the progress view
 * and calls finishUpload. A non-2000 code or an unparsable reply is passed to onFailure, which
 * sets the flag to 0 and shows an error.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class IdCardUploadCallback implements ResponseListener {
	private UploadIDCardActivity activity;

	private final int step;

	IdCardUploadCallback(UploadIDCardActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public final void onSuccess(String content) {
		JSONObject json;
		try {
			json = new JSONObject(content);
			// Only code 2000 marks this step as uploaded; other codes are handled as a failed upload.
			int errCode = json.optInt("code");
			if (errCode == 2000) {
				if (this.step == 1) {
					activity.frontIndex = 1;
				} else if (this.step == 2) {
					activity.backIndex = 1;
				}
			} else {
				onFailure(content);
				return;
			}

			// If the front is done but the back is still -1 or 0, nothing happens here and the
			// other reply is awaited.
			if (activity.frontIndex == 1 && activity.backIndex == 1) {// 两个都上传成功
				activity.handler.sendEmptyMessage(0);
				activity.finishUpload();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(content);
		}

	}

	@Override
	public final void onFailure(String error) {
		if (this.step == 1) {
			activity.frontIndex = 0;
		} else if (this.step == 2) {
			activity.backIndex = 0;
		}

		// 如果其中一个失败就停止
		if (activity.backIndex == 0 || activity.frontIndex == 0) {
			// Each side reports on its own, so if both uploads fail the error toast appears twice.
			activity.handler.sendEmptyMessage(0);
			JingYingHuiApplication.showToastById(R.string.post_error);
		}
	}
}
