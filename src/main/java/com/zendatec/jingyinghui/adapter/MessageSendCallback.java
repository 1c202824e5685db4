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
			if ((this.msg.type.equals("2")) || (this.msg.type.equals("4")) || (this.msg.type.equals("6"))) {
				if (this.msg.type.equals("6")) {
					this.msg.fileSize = (b.getSize() + "");
				}
				this.msg.content = b.getContent();
				owner.messageStore.updateMessage(this.msg);
			}
			owner.activity.sendMessage(this.msg);
		}
		else {
			this.msg.status = "";
			owner.messageStore.updateMessage(this.msg);
			owner.updateMessageStatus(this.msg.packetId, this.msg.status);
		}
	}
}
