/*
 * Looks up the chat server address and reports the outcome to the connection's handler. Message 3
 * signals failure. Message 2 is sent only after the server ip, port and session auth are stored.
 */
package com.zendatec.jingyinghui.service;

import android.os.Message;
import android.text.TextUtils;

import com.alvotor.cache2.TextFetchTask;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.request.ChatServerRequest;

final class LoginTask implements Runnable {
    private PushService.Connection service = null;

    LoginTask(PushService.Connection connection) {
        this.service = connection;
    }

    @Override
    public final void run() {
        Message message = null;
        ChatServerRequest request = new ChatServerRequest();
        TextFetchTask textFetchTask = new TextFetchTask(request);
        textFetchTask.loadAndNotify();
        ChatServerRequest.ChatServerResult result = (ChatServerRequest.ChatServerResult) request.getResult();
        // An empty body means no reply came back. This counts as failure, which MessageHandler
        // handles by clearing the owner's loginInProgress and reconnecting.
        if (TextUtils.isEmpty(request.getBody())) {
            message = service.handler.obtainMessage();
            message.what = 3;
            service.handler.sendMessage(message);
        } else {
            // A reply also fails when it parsed to null, has a code other than 2000, or has an
            // empty ip. The port is not checked.
            if (result == null || result.level != 2000 || TextUtils.isEmpty(result.ip)) {
                message = service.handler.obtainMessage();
                message.what = 3;
                service.handler.sendMessage(message);
            } else {
                // The address is stored before message 2 is posted, so onConnected on the
                // handler's thread already finds serverIp and serverPort set. result.auth is saved
                // to the session through setPhone.
                service.serverIp = result.ip;
                service.serverPort = result.port;
                Session.getInstance().setPhone(result.auth);
                message = service.handler.obtainMessage();
                message.what = 2;
                service.handler.sendMessage(message);
            }
        }
    }
}
