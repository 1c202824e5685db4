/*
 * Parses the JSON reply to the avatar upload. Code 2000 marks the upload done, drops the current
 * user's three cached avatar sizes and forces the large one to reload. Any other code shows the
 * server's msg.dialog text. Success and failure both end by sending message 0 to the activity's
 * handler.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Message;

import com.alvotor.cache.DiskCacheManager;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResponseListener;
import com.zendatec.jingyinghui.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the avatar upload (setCustAvatar): on success the cached avatars are dropped and the
 * new one is shown.
 */
final class MeDetailJsonCallback implements ResponseListener {
	private MeDetailActivity activity;

	MeDetailJsonCallback(MeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		// Unparseable text or a reply without msg shows nothing, but the progress is still hidden
		// below.
		if (json != null) {
			JSONObject jsonMsg = json.optJSONObject("msg");
			if (jsonMsg != null) {
				String dialog = jsonMsg.optString("dialog");
				if (json.optInt("code") != 2000) {
					JingYingHuiApplication.showToast(dialog);
				} else {
					activity.avatarUploaded = true;
					String custId = JingYingHuiApplication.appPrefs.getUserId();
					String url = AppUtils.getAvatarUrl("l4", custId, 4);
					// All three size entries are dropped before the reload, so no size keeps
					// showing the old picture from disk.
					DiskCacheManager.getInstance().clearEntry(url);
					DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl("b4", custId, 4));
					DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl("o4", custId, 4));
					activity.avatarImage.loadUrlForced(url, true);
				}
			}
		}
		// The progress is hidden on every path.
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onFailure(String error) {
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
		JingYingHuiApplication.getInstance().showToastIfConnected(R.string.upload_photo_fail);
	}
}
