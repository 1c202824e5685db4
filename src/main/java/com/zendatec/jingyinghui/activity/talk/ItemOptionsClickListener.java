/*
 * Handles a click on a comment under a feed item. It stops any playing clip and stores the
 * ViewHolder of the row at position. If the comment is by the current user it asks to confirm
 * deleting it; otherwise it stores the comment's layout, author and feed item on the activity and
 * opens the reply input with a reply-to hint.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.LinearLayout;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ItemOptionsClickListener implements View.OnClickListener {
    UserDynamicActivity activity;
    private final DynamicFeed adapter;
    private final ReplyEntity item;
    private final LinearLayout layout;
    private final int position;

    ItemOptionsClickListener(UserDynamicActivity act, int position, DynamicFeed adapter, ReplyEntity item, LinearLayout itemContainer) {
        this.activity = act;
        this.position = position;
        this.adapter = adapter;
        this.item = item;
        this.layout = itemContainer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.stopPlaying();
        this.activity.selectedHolder = (UserDynamicActivity.ViewHolder) this.activity.adapter.getView(this.position, null, null).getTag();
        if (this.adapter == null) {
            return;
        }
        // The clicked view's tag must be an Integer; a null tag would fail at intValue in the
        // delete branch.
        Integer index = (Integer) v.getTag();
        if (this.item.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {
            MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
            builder.setTitle(R.string.dialog_tip_title);
            builder.setMessage(this.activity.getResources().getString(R.string.delete_comment_prompt));
            // OK is bound to the negative button and Cancel to the positive one.
            builder.setNegativeButton(R.string.confirm_ok, new ConfirmDeleteClickListener(this, this.item, this.position, index.intValue()));
            builder.setPositiveButton(R.string.confirm_cancel, new DeleteCommentDismissDialogListener());
            builder.create().show();
            return;
        }
        this.activity.selectedCommentLayout = this.layout;
        this.activity.replyingToComment = true;
        this.activity.replyToId = this.item.custId;
        this.activity.selectedItem = this.activity.adapter.getItemAt(this.position);
        // Both parts are trimmed, so a prefix "Reply to " and a name " X " give the hint "Reply
        // toX:".
        this.activity.inputEdit.setHint(String.valueOf(this.activity.getResources().getString(R.string.reply_to_prefix).trim()) + this.item.custName.trim() + ":");
        this.activity.showReplyInput();
    }
}
