/*
 * Answers the web page's user-info request with the JSON object captured at construction,
 * serialized again on each call; the incoming data is ignored.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.BridgeWebView.BridgeCallback;
import com.alvotor.BridgeWebView.BridgeHandler;

import org.json.JSONObject;

final class UserInfoBridge implements BridgeHandler {
	
	private final JSONObject userInfo;

	UserInfoBridge(JSONObject userInfo) {
		this.userInfo = userInfo;
	}
	
	@Override
	public final void handle(String data, BridgeCallback callback) {
		callback.onResult(userInfo.toString());
	}

}
