/*
 * Handles the reply to the final application submit. If the reply parses and holds a "msg" object,
 * an error code shows the server's dialog text. Code 2000 instead marks the crop done, evicts
 * three cached avatar sizes for the current user and forces the "l4" one to reload. Message 0 then
 * goes to the handler whatever the outcome.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResponseListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.alvotor.cache.DiskCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplySubmitCallback implements ResponseListener {
	private ApplyAssistantActivity activity;

	ApplySubmitCallback(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			// With a null object all reply handling is skipped, but the handler message below is
			// still sent.
			json = null;
		}
		if (json != null) {
			JSONObject jsonMsg = json.optJSONObject("msg");
			if (jsonMsg != null) {
				String dialog = jsonMsg.optString("dialog");
				if (json.optInt("code") != 2000) {
					JingYingHuiApplication.showToast(dialog);
				} else {
					ApplyAssistantActivity.markCropDone(this.activity);
					String avatarUrl = AppUtils.getAvatarUrl("l4",
							JingYingHuiApplication.appPrefs.getUserId(), 4);

					// All three cached variants are evicted so that none keeps the old picture;
					// only the "l4" one is reloaded here.
					DiskCacheManager.getInstance().clearEntry(avatarUrl);
					DiskCacheManager.getInstance().clearEntry(
							AppUtils.getAvatarUrl("b4",
									JingYingHuiApplication.appPrefs.getUserId(), 4));
					DiskCacheManager.getInstance().clearEntry(
							AppUtils.getAvatarUrl("o4",
									JingYingHuiApplication.appPrefs.getUserId(), 4));
					activity.avatarImage.loadUrlForced(avatarUrl, true);
				}
			}
		}
		// Reached on every path of onSuccess, including unparsable replies and a missing msg, so
		// the waiting state is cleared each time.
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onFailure(String error) {
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		this.activity.handler.sendMessage(message);
		// Offline, the network error toast shows instead of the upload failure.
		JingYingHuiApplication.showToastIfConnected(R.string.upload_photo_fail);
	}
}
