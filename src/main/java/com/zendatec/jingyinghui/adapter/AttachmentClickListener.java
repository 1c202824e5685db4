/*
 * Handles a tap on a chat attachment whose view tag holds a SquareMessageItem, and routes it
 * through the owning ChatMessageAdapter. An item with no local file path is resent and the list is
 * redrawn. An item with a path is first marked read, then resent if the file is gone, or handed to
 * toggleVoicePlayback if the file exists.
 */
package com.zendatec.jingyinghui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.view.entity.SquareMessageItem;

import java.io.File;

final class AttachmentClickListener implements View.OnClickListener {
	private ChatMessageAdapter owner;
	
	AttachmentClickListener(ChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// The adapter must have set a SquareMessageItem as the tag; any other tag makes this cast
		// throw.
		SquareMessageItem item = (SquareMessageItem) v.getTag();
		if ((TextUtils.isEmpty(item.message.filePath))) {
			this.owner.resendMessage(item);
			item.isPlaying = true;
			this.owner.notifyDataSetChanged();
		}
		else {
			if (item.message.haveRead != 1) {
				// Read status is saved before the file check, so a message is stored as read even
				// when its file is missing and it is resent.
				owner.messageStore.updateReadStatus(item.message.id, "1");
			}
			if (!new File(item.message.filePath).exists()) {
				owner.resendMessage(item);
			}
			else {
				item.message.haveRead = 1;
				item.isDownloading = true;
				owner.toggleVoicePlayback(item);
			}
		}
	}
}
