/*
 * AIDL binder through which clients reach PushService. Device registration and the push toggle
 * pass straight to the service. sendMessage queues the message on the connection's pending list
 * and sends it. addTopic forwards to the connection.
 */
package com.zendatec.jingyinghui.service;

import android.os.RemoteException;

import com.zendatec.jingyinghui.aidl.IPushService;
import com.zendatec.jingyinghui.protocol.EliteMsg;

final class PushServiceBinder extends IPushService.Stub {
    private PushService service = null;

    PushServiceBinder(PushService service) {
        this.service = service;
    }

    @Override
    public final void registerDevice(String tag, String notificationId, String channelId) throws RemoteException {
        service.registerDevice(tag, notificationId, channelId);
    }

    @Override
    public final int sendMessage(EliteMsg message) throws RemoteException {
        // With no connection, the message is neither queued nor sent and -1 is returned. A return
        // of 1 only means the message is queued or was already waiting.
        if (service.connection != null) {
            PushService.Pending p = new PushService.Pending();
            p.message = message;
            // A message whose msgNo already waits unsent in pending (case-insensitive) is not
            // queued again, yet still reports 1; one the server answered may be sent again.
            // Both loops walk a snapshot, as other threads change the list meanwhile.
            for (PushService.Pending q : service.connection.pending) {
                if (!q.sent && q.message.msgNo.equalsIgnoreCase(message.msgNo)) {
                    return 1;
                }
            }

            // Answered entries are pruned on each send, so the pending list mostly holds unsent
            // messages, which ResendTask walks to retry.
            for (PushService.Pending q : service.connection.pending) {
                if (q.sent) {
                    service.connection.pending.remove(q);
                }
            }
            service.connection.pending.add(p);
            service.connection.sendMessage(message);

            return 1;
        }

        return -1;
    }

    @Override
    public final boolean setPushEnabled(boolean enabled) throws RemoteException {
        service.setPushEnabled(enabled);
        // Returns false whatever enabled is, so callers cannot read the outcome from the return
        // value.
        return false;
    }

    @Override
    public final boolean addTopic(String id) throws RemoteException {
        // true is returned whether or not a connection existed to take the topic.
        if (service.connection != null) {
            service.connection.addTopic(id);
            return true;
        } else {
            return true;
        }
    }
}
