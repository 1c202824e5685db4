/*
 * Finishes sending a message once its file upload ends. On failure it marks the message "n", saves
 * it on a background thread and updates its row in the adapter. On success it stores the returned
 * content for categories 2, 4 and 6, and also the size for 6, saves the message and hands it to
 * the service.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.chat.UploadListener;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.selrelio.chat.common.tran.bean.TransferBean;

final class UploadCallback implements UploadListener {
    private MessageListActivity activity;
    private final EliteMsg message;

    UploadCallback(MessageListActivity activity, EliteMsg message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onUploadComplete(TransferBean transfer, boolean failed) {
        if (failed) {
            message.sendStatus = "n";

            activity.new MessageSaveThread(message).start();
            activity.chatAdapter.updateMessageStatus(message.msgId, message.sendStatus);
        } else {
            String messageType = message.category;
            // Messages in any other category go to the service without being changed or saved.
            if ((messageType.equals("2")) || (messageType.equals("4")) || (messageType.equals("6"))) {
                if (messageType.equals("6")) {
                    message.fileSize = transfer.getSize() + "";
                }
                message.content = transfer.getContent();

                activity.new MessageSaveThread(message).start();
            }

            activity.sendToService(message);
        }
    }
}
