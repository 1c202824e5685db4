/*
 * A TimerTask that pings the push connection and uses heartbeatCount to detect a silent link.
 */
package com.zendatec.jingyinghui.service;

import com.zendatec.jingyinghui.protocol.EliteMsg;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    private PushService.Connection service = null;
    
    HeartbeatTask(PushService.Connection connection) {
        super();
        
        this.service = connection;
    }
    
    @Override
    public final void run() {
        // A count above zero means no packet came in since the last heartbeat. The count is then
        // reset and the connection reconnects instead of pinging again.
        if (service.heartbeatCount > 0) {
            service.heartbeatCount = 0;
            service.reconnect();
        } else {
            EliteMsg request = new EliteMsg();
            // Message type "6" is the heartbeat; the count is cleared when any packet arrives.
            request.msgType = "6";
            service.sendMessage(request);
            // For example, one run sends and raises the count from 0 to 1. If nothing clears it
            // before the next run, that run reconnects.
            service.heartbeatCount += 1;
        }
    }
}
