/*
 * ServiceConnection that keeps PushServiceConnector.service in step with the binding: it is set on
 * connect and cleared on disconnect, so the connector binds again on its next call.
 */
package com.zendatec.jingyinghui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zendatec.jingyinghui.aidl.IPushService;

final class PushServiceConnection implements ServiceConnection {
	private PushServiceConnector owner;

	PushServiceConnection(PushServiceConnector owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder boundService) {
		// asInterface returns the local object when the service runs in the same process, and a
		// proxy across processes.
		owner.service = IPushService.Stub.asInterface(boundService);
	}
}
