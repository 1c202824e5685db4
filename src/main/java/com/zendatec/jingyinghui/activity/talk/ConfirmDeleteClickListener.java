/*
 * Handles the confirm button of the delete-comment dialog: it closes the dialog first, then calls
 * the activity's loadDynamicById with the reply's id, the list position and the scroll value
 * captured when the dialog was built.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    private ItemOptionsClickListener owner;
    private final ReplyEntity item;
    private final int position;
    /**
     * The Integer tag of the clicked view, passed on unchanged as the third argument.
     */
    private final int scrollY;

    ConfirmDeleteClickListener(ItemOptionsClickListener itemOptionsClickListener, ReplyEntity item, int position, int scrollY) {
        this.owner = itemOptionsClickListener;
        this.item = item;
        this.position = position;
        this.scrollY = scrollY;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.loadDynamicById(this.item.replyId, this.position, this.scrollY);
    }
}
