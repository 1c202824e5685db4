package com.alvotor.BridgeWebView;

/**
 * Lets handlers always call onResult without checking whether a reply is wanted.
 */
final class NoopCallback implements BridgeCallback {
    @Override
    public final void onResult(String response) {
     /*
     * Do nothing here.
	 * For those methods JavaScript call Java method,
	 * no callback is needed.
	 * 
	 */
    }
}
