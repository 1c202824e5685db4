/*
 * Posted with a delay to turn a push-service retry into a handler message for RegisterHandler.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

final class DelayedRetryTask implements Runnable {
	private final int what;
	private final int attempt;
	private RegisterFirstActivity activity;

	DelayedRetryTask(RegisterFirstActivity activity, int what, int count) {
		this.activity = activity;
		this.what = what;
		this.attempt = count;
	}

	@Override
	public final void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = this.what;
		// what carries the connection state, obj the next attempt number, so a task built with
		// count 1 sends 2.
		msg.obj = (this.attempt + 1);
		activity.handler.sendMessage(msg);
	}
}
