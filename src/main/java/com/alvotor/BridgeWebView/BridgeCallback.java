/*
 * Takes one string result, such as the page's reply to a bridge call.
 */
package com.alvotor.BridgeWebView;

public interface BridgeCallback {
	void onResult(String response);
}
