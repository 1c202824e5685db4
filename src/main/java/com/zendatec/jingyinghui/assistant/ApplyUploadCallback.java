/*
 * Receives the result of a SetCustInfoTask request started from the assistant activity. Both
 * callbacks do nothing once the activity is finishing; otherwise they first send message 0 to its
 * handler. A result with level 2000 stores the cached key as the user's name, and the result's
 * label is shown whether or not it succeeded.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ApplyUploadCallback implements ModelStatusCallback {
	private ApplyAssistantActivity activity;

	/**
	 * Stored as the user's name only when the server accepts the change.
	 */
	private final String cacheKey;

	ApplyUploadCallback(ApplyAssistantActivity activity, String cacheKey) {
		this.activity = activity;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean success,
			String content) {
		if (!activity.isFinishing()) {
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
			// The request must be a SetCustInfoTask or this cast throws ClassCastException; a null
			// result shows no toast.
			SetCustInfoTask.SetCustInfoResult result = (SetCustInfoTask.SetCustInfoResult) ((SetCustInfoTask) request)
					.getResult();
			if (result != null) {
				int errCode = result.level;
				if (errCode == 2000) {
					JingYingHuiApplication.userData.setName(cacheKey);
				}

				JingYingHuiApplication.showToast(result.label);
			}
		}
	}

	@Override
	public final void onStatus(boolean success, String content) {
		if (!activity.isFinishing()) {
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
			JingYingHuiApplication.showToastById(R.string.upload_photo_fail);
		}
	}
}
