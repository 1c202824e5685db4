/*
 * Parses one upload answer into an ExtendedInfo. Any failure hides the loading cover and ends the
 * chain with a toast. A good upload stores the result, records the picture as uploaded, and calls
 * uploadOrSubmit again, which moves on to the next picture or the application.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.callback.DialogCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the answer of one picture upload (uploadFile): category 0 is the logo, kept in
 * activity.category, 1 the business licence, kept in activity.subCategory. After a good upload
 * the next pending picture is uploaded, or the application is sent.
 */
final class UploadResponseListener implements DialogCallback {
	private CompanyAuthApplyActivity activity;
	private final int category;

	UploadResponseListener(CompanyAuthApplyActivity activity, int category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public final void onInput(String tag, String json) {
		ExtendedInfo result = new ExtendedInfo();
		try {
			JSONObject object = new JSONObject(json);
			// If the JSON cannot be parsed, level stays 0, and the answer is handled as a failed
			// upload below.
			result.level = object.optInt("code");
			JSONObject msg = object.optJSONObject("msg");
			if (msg != null) {
				result.label = msg.optString("dialog");
			}
			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				result.name = data.optString("name");
				result.remark = data.optString("cache_key");
				result.description = data.optString("extension");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The chain stops here. The cover is hidden so the user can press submit again, which
		// restarts from the first picture still pending.
		if (result.level != 2000) {
			activity.handler.sendEmptyMessage(0);
			JingYingHuiApplication.showToastById(R.string.upload_photo_fail);
			return;
		}
		if (category == 0) {
			activity.category = result;
			CompanyAuthApplyActivity.markLicensePicked(activity);
		} else {
			activity.subCategory = result;
			CompanyAuthApplyActivity.markAvatarMissing(activity);
		}
		// Continues the same chain, so a logo and a licence picked together are uploaded one after
		// the other before the application is sent.
		CompanyAuthSubmitClickListener.uploadOrSubmit(activity);
	}

	@Override
	public final void onConfirm() {
		// Failure without a parsable answer; it ends the chain the same way a non-2000 answer
		// does.
		activity.handler.sendEmptyMessage(0);
		JingYingHuiApplication.showToastById(R.string.upload_photo_fail);
	}
}
