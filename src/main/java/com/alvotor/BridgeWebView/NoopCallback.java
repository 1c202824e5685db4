package com.alvotor.BridgeWebView;

/**
 * Lets handlers always call invoke without checking whether a reply is wanted.
 */
final class NoopCallback implements Callback {
    @Override
    public final void invoke(String response) {
     /*
     * Do nothing here.
	 * For those methods JavaScript call Java method,
	 * no callback is needed.
	 * 
	 */
    }
}
