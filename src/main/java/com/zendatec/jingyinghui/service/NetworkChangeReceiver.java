/*
 * Listens for connectivity broadcasts on behalf of PushService and refreshes its connected flag on
 * each one.
 */
package com.zendatec.jingyinghui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.Session;

final class NetworkChangeReceiver extends BroadcastReceiver {
    private PushService service = null;

    NetworkChangeReceiver(PushService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The old flag is kept so that a reconnect happens only on a change from offline to
            // online, and only while the session is not logged out. Repeated online broadcasts do
            // nothing.
            boolean connected = service.connected;
            service.connected = AppUtils.isNetworkConnected(service.getApplicationContext());

            if (service.connected) {
                if (!connected && !Session.getInstance().isLogout()) {
                    service.connection.reconnect();
                }
            } else {
                // Losing the network clears loginInProgress, just as MessageHandler does when a
                // login attempt fails.
                service.loginInProgress = false;
            }
        }
    }
}
