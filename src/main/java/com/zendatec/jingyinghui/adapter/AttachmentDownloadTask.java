/*
 * Runnable that downloads an attachment in the background and reports the outcome to the owner's
 * handler. For category "4" messages it downloads the content through the owner's httpHelper, then
 * saves the returned path on the message and in the message store. The handler gets what 0 on
 * success and 1 when no path came back, with the item's downloadState in arg1.
 */
package com.zendatec.jingyinghui.adapter;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.view.entity.SquareMessageItem;

final class AttachmentDownloadTask implements Runnable {
	private ChatMessageAdapter owner;
	private final SquareMessageItem item;

	AttachmentDownloadTask(ChatMessageAdapter owner, SquareMessageItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		// Stays empty for every other category, so those always report what 1.
		String newAttachment = "";
		if (this.item.message.category.equals("4")) {
			newAttachment = owner.httpHelper.downloadFile(item.message.content, "", null, null);
		}
		if (!TextUtils.isEmpty(newAttachment)) {
			item.message.filePath = newAttachment;
		}
		Message msg = owner.handler.obtainMessage();
		msg.arg1 = item.downloadState;
		if (!TextUtils.isEmpty(newAttachment)) {
			owner.messageStore.updateFilePath(item.message.id, item.message.filePath);
			msg.what = 0;
		}
		else {
			msg.what = 1;
		}
		this.owner.handler.sendMessage(msg);
	}
}
