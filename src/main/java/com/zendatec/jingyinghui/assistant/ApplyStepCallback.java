/*
 * Handles the server reply for one photo upload of the assistant application. Steps 2, 3 and 4 set
 * the front, back and second extra photo flags on the activity. Once the photos that the assistant
 * type needs are in, it submits the form. Any error sends message 0 to the activity's handler and
 * shows a toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplyStepCallback implements ResponseListener {
	private ApplyAssistantActivity activity;

	/**
	 * Slot this upload was for; a value other than 2, 3 or 4 changes no flag.
	 */
	private final int step;

	ApplyStepCallback(ApplyAssistantActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public final void onSuccess(String content) {
		try {
			JSONObject json = new JSONObject(content);

			int errCode = json.optInt("code");
			// 2000 is the only code treated as success; any other code, like a parse error, takes
			// the error branch.
			if (errCode == 2000) {
				if (this.step == 2) {
					activity.frontPhotoUploaded = 1;
				} else if (this.step == 3) {
					activity.backPhotoUploaded = 1;
				} else if (this.step == 4) {
					activity.extraPhotoTwoUploaded = 1;
				}

				// Type 1 needs only the front photo, while type 0 needs the back and second extra
				// photos. With type 0, a step 3 success while step 4 is still pending submits
				// nothing yet.
				if (activity.assistantType == 1
						&& activity.frontPhotoUploaded == 1) {// 都上传成功了
					ApplyAssistantActivity.validateAndSubmit(activity);
				} else if (activity.assistantType == 0
						&& activity.backPhotoUploaded == 1
						&& activity.extraPhotoTwoUploaded == 1) {// 都上传成功了
					ApplyAssistantActivity.validateAndSubmit(activity);
				}
			} else {
				Message message = activity.handler.obtainMessage();
				message.what = 0;
				activity.handler.sendMessage(message);
				JingYingHuiApplication.showToastById(R.string.post_error);
			}
		} catch (JSONException e) {
			Message errorMessage = activity.handler.obtainMessage();
			errorMessage.what = 0;
			activity.handler.sendMessage(errorMessage);
			JingYingHuiApplication.showToastById(R.string.post_error);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String error) {
		// Resetting the flag to 0 keeps a later success on another slot from submitting while this
		// photo is missing.
		if (this.step == 2) {
			activity.frontPhotoUploaded = 0;
		} else if (this.step == 3) {
			activity.backPhotoUploaded = 0;
		} else if (this.step == 4) {
			activity.extraPhotoTwoUploaded = 0;
		}

		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
		JingYingHuiApplication.showToast(error);
	}
}
