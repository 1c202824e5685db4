package com.alvotor.BridgeWebView;

/**
 * Carries one string reply, either to a pending Java call or back to the page.
 */
public interface Callback {
	void invoke(String response);
}
