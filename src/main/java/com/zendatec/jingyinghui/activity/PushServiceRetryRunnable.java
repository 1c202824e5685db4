/*
 * Posted with a delay by retryConnect. When run, it sends the next attempt number, attempt plus
 * one, to the connector's handler, so 1 becomes 2.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Message;

final class PushServiceRetryRunnable implements Runnable {
	private PushServiceConnector owner;
	private final int attempt;

	PushServiceRetryRunnable(PushServiceConnector owner, int attempt) {
		this.owner = owner;
		this.attempt = attempt;
	}

	@Override
	public final void run() {
		Message message = owner.handler.obtainMessage();
		message.obj = attempt + 1;
		owner.handler.sendMessage(message);
	}
}
