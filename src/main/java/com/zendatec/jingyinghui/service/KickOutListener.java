/*
 * When a chat detail load completes, drops that chat from the connection's joinedChats and sends a
 * category "-21" message for it through sendMessage with true. The loaded detail itself is not
 * used.
 */
package com.zendatec.jingyinghui.service;

import com.zendatec.jingyinghui.callbacks.LoadListener;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.request.ChatDetailRequest;

final class KickOutListener implements LoadListener {
    private PushService.Connection service = null;

    KickOutListener(PushService.Connection connection) {
        this.service = connection;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(final String chatId, final ChatDetailRequest.ChatDetailResult baseInfo) {
        // chatId must be a decimal long string. Otherwise Long.valueOf throws
        // NumberFormatException before anything is removed or sent.
        service.joinedChats.remove(Long.valueOf(chatId));
        EliteMsg message = new EliteMsg();
        message.category = "-21";
        message.chatId = Long.valueOf(chatId);
        this.service.sendMessage(message, true);
    }
}
