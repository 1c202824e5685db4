/*
 * Finishes sending a chat message once its upload completes. On success, category "2", "4" or "6"
 * messages take their content from the TransferBean, and category "6" also takes its size. Those
 * messages are saved before the message goes to the service through the owner's activity. Other
 * categories go straight to the service. On failure the send status is cleared, saved and pushed
 * to the adapter's display.
 */
package com.zendatec.jingyinghui.adapter;

import com.zendatec.jingyinghui.chat.UploadListener;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.selrelio.chat.common.tran.bean.TransferBean;

final class MessageSendCallback implements UploadListener {
	private ChatMessageAdapter owner;
	private final EliteMsg msg;
	
	MessageSendCallback(ChatMessageAdapter owner, EliteMsg msg) {
		this.owner = owner;
		this.msg = msg;
	}
	@Override
	public final void onUploadComplete(TransferBean b, boolean failed) {
		if (!failed) {
			if ((this.msg.category.equals("2")) || (this.msg.category.equals("4")) || (this.msg.category.equals("6"))) {
				if (this.msg.category.equals("6")) {
					this.msg.fileSize = (b.getSize() + "");
				}
				this.msg.content = b.getContent();
				owner.messageStore.updateMessageContent(this.msg);
			}
			owner.activity.sendToService(this.msg);
		}
		else {
			this.msg.sendStatus = "";
			owner.messageStore.updateMessageContent(this.msg);
			owner.updateMessageStatus(this.msg.msgNo, this.msg.sendStatus);
		}
	}
}
