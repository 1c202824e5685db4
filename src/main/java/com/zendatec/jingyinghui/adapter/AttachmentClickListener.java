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
		SquareMessageItem item = (SquareMessageItem) v.getTag();
		if ((TextUtils.isEmpty(item.message.localPath))) {
			this.owner.resendMessage(item);
			item.isPlaying = true;
			this.owner.notifyDataSetChanged();
		}
		else {
			if (item.message.readState != 1) {
				owner.messageStore.updateReadState(item.message.id, "1");
			}
			if (!new File(item.message.localPath).exists()) {
				owner.resendMessage(item);
			}
			else {
				item.message.readState = 1;
				item.isDownloading = true;
				owner.toggleVoicePlayback(item);
			}
		}
	}
}
