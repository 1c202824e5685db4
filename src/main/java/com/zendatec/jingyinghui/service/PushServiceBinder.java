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
        if (service.connection != null) {
            int size = 0;
            PushService.Pending p = new PushService.Pending();
            p.message = message;
            size = service.connection.pending.size();
            // A message whose msgNo already waits unsent in pending (case-insensitive) is not
            // queued again, yet still reports 1; one the server answered may be sent again.
            for (int i = size - 1; i >= 0; i -= 1) {
                if (!service.connection.pending.get(i).sent
                        && service.connection.pending.get(i).message.msgNo.equalsIgnoreCase(message.msgNo)) {
                    return 1;
                }
            }

            // Entries already sent are pruned before adding, so pending keeps only unsent messages
            // plus the new one.
            for (int i = size - 1; i >= 0; i -= 1) {
                if (service.connection.pending.get(i).sent) {
                    service.connection.pending.remove(i);
                }                    
            }    
            service.connection.pending.add(p);
            service.connection.sendMessage(message);

            return 1;
        }

        // -1 means there is no connection; the message is dropped, not queued.
        return -1;
    }

    @Override
    public final boolean setPushEnabled(boolean enabled) throws RemoteException {
        service.setPushEnabled(enabled);
        // Always returns false, whatever the outcome.
        return false;
    }

    @Override
    public final boolean addTopic(String id) throws RemoteException {
        // Returns true even when there is no connection and the topic is not added.
        if (service.connection != null) {
            service.connection.addTopic(id);
            return true;
        } else {
            return true;
        }
    }
}
