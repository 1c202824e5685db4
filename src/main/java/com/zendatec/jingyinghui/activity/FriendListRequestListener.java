/*
 * Forwards a FriendListRequest result to a FriendInfoListener only when the response is non-null
 * and its level is 2000. Other responses and every status report return without calling the
 * listener.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.callbacks.FriendInfoListener;
import com.zendatec.jingyinghui.friend.FriendListRequest;

final class FriendListRequestListener implements ModelStatusCallback {
	
	private final FriendInfoListener listener;
	
	FriendListRequestListener(FriendInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String msg) {
		// The cast assumes this callback is attached only to a FriendListRequest.
		FriendListRequest.FriendListResponse response = (FriendListRequest.FriendListResponse) ((FriendListRequest) request).getResult();
		if (response != null) {
			if (response.level == 2000) {
				listener.onFriendInfo(response);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
	}

}
