/*
 * Handles the result of the rename request. On a normal result it always posts message 0 first, so
 * the overlay hides. A response with level 2000 writes the new name to the local group store, sets
 * RESULT_OK and closes the screen. Any non-null response's label is then shown as a toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatInfoUpdateRequest;

final class NickNameUpdateCallback implements ModelStatusCallback {
	private NickNameSaveListener parent;
	/**
	 * Kept so the local store receives exactly the trimmed name that was sent to the server.
	 */
	private final String nickName;

	NickNameUpdateCallback(NickNameSaveListener parent, String groupName) {
		super();
		this.parent = parent;
		this.nickName = groupName;
	}

	@Override
	public final void onModelResult(final ApiRequest request, final boolean fromCache, final String msg) {
		Message hideOverlayMessage = parent.activity.nickHandler.obtainMessage();
		hideOverlayMessage.what = 0;
		parent.activity.nickHandler.sendMessage(hideOverlayMessage);

		ChatInfoUpdateRequest req = (ChatInfoUpdateRequest) request;
		BaseInfo result = (BaseInfo) req.getResult();
		// Only level 2000 saves and closes. Other levels leave the screen open but still toast the
		// server's label below.
		if (result != null && result.level == 2000) {
			parent.activity.groupManager.updateColumn(Long.valueOf(parent.activity.talkId).longValue(), "name", nickName);
			parent.activity.setResult(Activity.RESULT_OK);
			parent.activity.finish();
		}
		if (result != null) {
			JingYingHuiApplication.showToast(result.label);
		}
	}

	@Override
	public final void onStatus(final boolean fromCache, final String msg) {
		// Skips hiding the overlay and the failure toast once the screen is finishing or its
		// finished flag is set.
		if (!parent.activity.isFinishing() && !parent.activity.finished) {
			Message hideOverlayMessage = parent.activity.nickHandler.obtainMessage();
			hideOverlayMessage.what = 0;
			parent.activity.nickHandler.sendMessage(hideOverlayMessage);
			JingYingHuiApplication.showToastIfConnected(R.string.rename_failed);
		}
	}
}
