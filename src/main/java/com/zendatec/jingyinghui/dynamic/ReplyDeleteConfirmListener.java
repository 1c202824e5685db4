/*
 * Confirm button of the delete-reply dialog. It closes the dialog and asks the activity to delete
 * the reply by replyId, passing the feed position and the index taken from the tapped view's tag.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class ReplyDeleteConfirmListener implements DialogInterface.OnClickListener {
    private ReplyClickListener parent;
    private final int position;
    private final ReplyEntity reply;
    private final int index;

    ReplyDeleteConfirmListener(ReplyClickListener replyClickListener, ReplyEntity replyEntity, int position, int replyIndex) {
        this.parent = replyClickListener;
        this.reply = replyEntity;
        this.position = position;
        this.index = replyIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is reached through the ReplyClickListener that built this dialog.
        this.parent.activity.deleteDynamic(this.reply.replyId, this.position, this.index);
    }
}
