/*
 * Receives friend-list responses for the tab screen and starts a new thread running
 * FriendListUpdater for each one, so saving and deleting friends does not run on the thread that
 * delivered the callback.
 */
package com.zendatec.jingyinghui.activity;

import com.zendatec.jingyinghui.friend.FriendListRequest;
import com.zendatec.jingyinghui.callbacks.FriendInfoListener;

final class FriendRequestListener implements FriendInfoListener {
	final TabMenuActivity activity;

	FriendRequestListener(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFriendInfo(FriendListRequest.FriendListResponse response) {
		new Thread(new FriendListUpdater(this, response)).start();
	}
}
