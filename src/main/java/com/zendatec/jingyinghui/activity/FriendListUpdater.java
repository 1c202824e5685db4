/*
 * Applies a friend-list response in the background. It saves the returned friends, deletes friends
 * by each removed id and stores the last update id. It broadcasts a friend refresh only when
 * friends were actually saved or deleted.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.friend.FriendListRequest;

final class FriendListUpdater implements Runnable {
	private FriendRequestListener owner;
	private final FriendListRequest.FriendListResponse response;

	FriendListUpdater(FriendRequestListener owner, FriendListRequest.FriendListResponse response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		// Set when friends were saved or deleted; it alone decides whether the refresh broadcast
		// is sent.
		boolean flag = false;

		if (response.friends != null && response.friends.size() > 0) {
			AppUtils.saveFriends(response.friends);

			flag = true;
		}
		if (response.deletedIds != null) {
			for (int i = 0, size = response.deletedIds.size(); i < size; i++) {
				AppUtils.deleteFriend(String.valueOf(response.deletedIds
						.get(i)));
			}

			if (response.deletedIds.size() > 0) {
				flag = true;
			}
		}

		// A zero or negative id leaves the stored id unchanged, so the next fetchFriends asks from
		// the old point again.
		if (response.lastUpdateId > 0) {
			JingYingHuiApplication.userData
					.setFriendLastUpdateId(response.lastUpdateId);
		}

		if (flag) {
			Intent intent = new Intent("com.zendatec.jingyinghui.classmates.REFRESH_FRIEND_ACTION");
			owner.activity.sendBroadcast(intent);
		}
	}
}
