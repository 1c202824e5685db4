/*
 * Bridge callback that ignores whatever result the web page sends back.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.BridgeWebView.BridgeCallback;

final class EmptyBridgeCallback implements BridgeCallback {

	@Override
	public final void onResult(String result) {
		// do nothing
	}
	

}
