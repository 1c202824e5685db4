/*
 * Sends a handler's reply back to the web view, tagged with the caller's callback id as its
 * response id so the caller can match it.
 */
package com.alvotor.BridgeWebView;

final class ResponseCallback implements BridgeCallback {
	private final String callbackId;
	private MessageDispatcher dispatcher;

	ResponseCallback(MessageDispatcher dispatcher, String callbackId) {
		this.dispatcher = dispatcher;
		this.callbackId = callbackId;
	}

	@Override
    public final void onResult(String response) {
		BridgeFileParser out = new BridgeFileParser();
		out.setResponseId(callbackId);
		out.setResponseData(response);
		dispatcher.webView.sendResponse(out);
	}
}
