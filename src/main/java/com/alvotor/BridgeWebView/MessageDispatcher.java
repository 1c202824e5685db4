/*
 * Receives a JSON array of bridge messages from the web view and routes each one. Replies to
 * earlier Java-to-JavaScript calls go to the stored response callback, and other messages go to a
 * named or default handler.
 */
package com.alvotor.BridgeWebView;

import android.text.TextUtils;

import java.util.List;

final class MessageDispatcher implements BridgeCallback {
    final BridgeWebView webView;

    MessageDispatcher(BridgeWebView instance) {
        webView = instance;
    }

    @Override
    public final void onResult(String response) {
        List<BridgeFileParser> messages;

        try {
            messages = BridgeFileParser.fromJson(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (messages == null || messages.size() == 0) {
            return;
        }

        for (int i = 0; i < messages.size(); i++) {
            BridgeFileParser message = messages.get(i);
            // java call js
            String responseId = message.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                // The callback is removed right after use, so each response id is answered once
                // and a later message with the same id finds no entry.
                webView.responseCallbacks.get(responseId).onResult(message.getResponseData());
                webView.responseCallbacks.remove(responseId);
            } else {
                // js call java
                String callbackId = message.getCallbackId();
                BridgeHandler handler;
                String handlerName = message.getHandlerName();
                // Every handler gets a callback; with no callbackId its reply goes to NoopCallback
                // and is discarded.
                final BridgeCallback callback = !TextUtils.isEmpty(callbackId) ? new ResponseCallback(this, callbackId)
                        : new NoopCallback();
                if (!TextUtils.isEmpty(handlerName)) {
                    handler = webView.messageHandlers.get(handlerName);
                } else {
                    handler = webView.defaultHandler;
                }

                // An unknown handler name yields null here, and the message is dropped silently.
                if (handler != null) {
                    handler.handle(message.getData(), callback);
                }
            }
        }
    }
}
