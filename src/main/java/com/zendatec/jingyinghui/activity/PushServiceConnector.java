/*
 * Manages the link to PushService by starting and binding the service, then calling it through the
 * IPushService that PushServiceConnection sets. connectService makes a single attempt: it returns
 * 2 while the service is not bound, or 3 once the device is registered with push disabled. start
 * takes the opposite path, retrying the bind every 200 ms through PushServiceRetryRunnable and
 * PushServiceConnectorHandler, then enabling push and unbinding. start must run before any retry,
 * because it sets the context that the retries use.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.zendatec.jingyinghui.aidl.IPushService;
import com.zendatec.jingyinghui.service.PushService;

public final class PushServiceConnector {

	public IPushService service;

	/**
	 * Handler() uses the Looper of the thread that builds it, so the connector must be created on
	 * a thread that has one, and retries run on that thread.
	 */
	Handler handler = new PushServiceConnectorHandler(this);
    private ServiceConnection serviceConnection;
    private Context appContext;
	private Context context;

	public PushServiceConnector(Context appContext) {
		this.appContext = appContext;
	}

	public final int connectService(Context context) {
		// 2 means only a bind was requested or a remote call failed, and 3 means registration
		// succeeded.
		int code = 2;
		JingYingHuiApplication.appPrefs.setPushConnecting(false);
		if (service == null) {
			startService();
			bindService(context);
		} else {
			try {
				service.registerDevice(
						JingYingHuiApplication.appPrefs.getCustId(),
						JingYingHuiApplication.appPrefs.getDeviceToken(),
						JingYingHuiApplication.appPrefs.getAccountName());
				service.setPushEnabled(false);
				code = 3;
			} catch (RemoteException e) {
				e.printStackTrace();
				// After a failed remote call, service is cleared so the next call starts and binds
				// again.
				service = null;
			}
		}
		return code;
	}

	/**
	 * Login screens poll this after a login: connectService under the name they call it by.
	 */
	public final int getConnectionState(Context context) {
		return connectService(context);
	}

	/**
	 * Called once the login screens saw the registration accepted (state 3): drops their binding.
	 */
	public final void onConnected(Context context) {
		disconnect(context);
	}

	/**
	 * Logout from the settings screen: the push logout that start performs.
	 */
	public final void clearUser(Context context) {
		start(context);
	}

	// Binds the service and retries every 200 ms until it is connected or 5 attempts are reached
	void retryConnect(int count) {
		JingYingHuiApplication.appPrefs.setPushConnecting(true);
		try {
			if (service == null) {
				// Trace: start passes 1 and each retry adds 1, so binds happen for counts 1 to 4,
				// and at 5 the chain stops without error if the service is still unbound.
				if (count < 5) {
					startService();
					bindService(context);
					handler.postDelayed(
							new PushServiceRetryRunnable(this, count), 200);
				}
			} else {
				// Once bound, push is enabled and the binding is dropped; the service was also
				// started, so unbinding does not stop it.
				service.setPushEnabled(true);
				disconnect(context);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			service = null;
		}
	}

	public final void start(Context context) {
		this.context = context;
		retryConnect(1);
	}

	public synchronized final void startService() {
		Intent intent = new Intent(appContext, PushService.class);
		appContext.startService(intent);
	}

	private boolean bindService(Context context) {
		// Each call replaces the stored connection, and disconnect unbinds only the one held at
		// that time.
		serviceConnection = new PushServiceConnection(this);
		Intent intent = new Intent(context, PushService.class);
		return context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public final void disconnect(Context context) {
		if (serviceConnection != null) {
			try {
				// Failures such as unbinding a connection that is not registered are logged and
				// ignored, and both fields are cleared regardless.
				context.unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		serviceConnection = null;
		service = null;
	}
}
