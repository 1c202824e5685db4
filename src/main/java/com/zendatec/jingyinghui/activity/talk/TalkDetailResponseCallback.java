/*
 * Handles the reply to a request sent from the talk detail screen. On success it toasts the
 * "dialog" text from the response's "msg" object, clears the cached talk and posts message 0 to
 * hide loading. On failure it only posts message 0 and toasts if connected.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class TalkDetailResponseCallback implements ResponseListener {
	private TalkDetailActivity activity;

	TalkDetailResponseCallback(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final String response) {
		JSONObject json = null;
		// A body that is not valid JSON is only logged; the cache is still cleared and loading
		// still hidden afterwards.
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			JSONObject msg = json.optJSONObject("msg");
			if (msg != null) {
				JingYingHuiApplication.showToast(msg.optString("dialog"));
			}
		}
		activity.clearCachedTalk();
		Message hideLoadingMessage = activity.messageHandler.obtainMessage();
		hideLoadingMessage.what = 0;
		activity.messageHandler.sendMessage(hideLoadingMessage);
	}

	@Override
	public final void onFailure(final String error) {
		Message hideLoadingMessage = activity.messageHandler.obtainMessage();
		hideLoadingMessage.what = 0;
		activity.messageHandler.sendMessage(hideLoadingMessage);
		JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
	}
}
