/*
 * Callback that delivers a friend-list response to its listener.
 */
package com.zendatec.jingyinghui.callbacks;

import com.zendatec.jingyinghui.friend.FriendListRequest;

public interface FriendInfoListener {

	public void onFriendInfo(FriendListRequest.FriendListResponse info);
	
}
