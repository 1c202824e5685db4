/*
 * Answers every bridge call with the stored JSON object's text, ignoring the incoming data. The
 * text is produced at call time, so later changes to the same object show up in replies.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.BridgeWebView.BridgeCallback;
import com.alvotor.BridgeWebView.BridgeHandler;

import org.json.JSONObject;

final class JsonBridgeHandler implements BridgeHandler {
	private final JSONObject json;

	JsonBridgeHandler(JSONObject json) {
		this.json = json;
	}

	@Override
	public final void handle(String data, BridgeCallback callback) {
		callback.onResult(this.json.toString());
	}
}
