/*
 * Routes connection events onto the handler's looper thread. Code 2 calls onConnected. Code 3
 * clears the owning service's loginInProgress and then reconnects. Code 4 calls onDelayElapsed.
 * Any other code is ignored.
 */
package com.zendatec.jingyinghui.service;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    private PushService.Connection service;
    
    MessageHandler(PushService.Connection connection) {
        this.service = connection;
    }
    
    @Override
    public final void handleMessage(Message what) {
        if (what.what == 2) {
            service.onConnected();
        } else if (what.what == 3) {
            service.owner.loginInProgress = false;
            service.reconnect();
        } else if (what.what == 4) {
            service.onDelayElapsed();
        }
    }
}
