/*
 * Confirm handler for the delete-reply dialog: it closes the dialog, then passes two reply ids and
 * the row position to the activity's loadDynamicById.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class ConfirmDeleteReplyListener implements DialogInterface.OnClickListener {
	private final int position;
	private final int replyId;
	private VoiceReplyClickListener parent;
	private final ReplyEntity entity;
	
	ConfirmDeleteReplyListener(VoiceReplyClickListener parent, ReplyEntity entity, int position, int replyId) {
		this.parent = parent;
		this.entity = entity;
		this.position = position;
		this.replyId = replyId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The first id comes from the entity and the last from the constructor, which
		// VoiceReplyClickListener reads from the clicked view's tag.
		this.parent.adapter.activity.loadDynamicById(this.entity.replyId, this.position, this.replyId);
	}
}
