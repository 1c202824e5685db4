/*
 * Handler that feeds each message's Integer payload back into PushServiceConnector.retryConnect,
 * which closes the retry loop on the handler's thread.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Handler;
import android.os.Message;

final class PushServiceConnectorHandler extends Handler {
	private PushServiceConnector owner;

	PushServiceConnectorHandler(PushServiceConnector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		int i = (Integer) msg.obj;
		owner.retryConnect(i);
	}

}
