/*
 * Handles the reply to an add-friend request started from an AddContactsClickListener, reaching
 * the screen through that listener's activity field. Both callbacks first post a message with what
 * 0 to the activity's uiHandler. On a result, the server's label is shown as a toast and the
 * screen closes. On failure, a failure toast is shown and the screen stays open.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.friend.AddFriendRequest;

/**
 * 添加好友回调
 *
 */
final class AddContactsCallback implements ModelStatusCallback {
	private AddContactsClickListener owner;

	AddContactsCallback(AddContactsClickListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String message) {
		// A reply that arrives after the activity has started finishing is ignored, so no message,
		// toast or second finish reaches a closing screen.
		if (!owner.activity.isFinishing()) {
			Message msg = owner.activity.uiHandler.obtainMessage();
			msg.what = 0;
			owner.activity.uiHandler.sendMessage(msg);
			AddFriendRequest request = (AddFriendRequest) req;
			BaseInfo baseInfo = (BaseInfo) request.getResult();
			if (baseInfo != null) {
				// 给用户显示提示信息
				JingYingHuiApplication.showToast(baseInfo.label);
			}
			owner.activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String message) {
		Message msg = owner.activity.uiHandler.obtainMessage();
		msg.what = 0;
		owner.activity.uiHandler.sendMessage(msg);
		// 给用户显示提示信息
		JingYingHuiApplication.showToastIfConnected(R.string.add_friend_failed);
	}
}
