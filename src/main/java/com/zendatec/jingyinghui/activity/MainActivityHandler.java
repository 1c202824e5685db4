/*
 * Handler that turns each message's Integer payload into a call to MainActivity.checkConnection
 * and ignores the message's what code.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Handler;
import android.os.Message;

final class MainActivityHandler extends Handler {
	private MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// obj must be a non-null Integer, as DelayedMessageRunnable sends.
		int i = (Integer) msg.obj;
		activity.checkConnection(i);
	}
}
