/*
 * Handles a tap on a reply in a feed's comment list. It stops playback and records the row's
 * holder first. A tap on the user's own reply then opens a delete confirmation; a tap on anyone
 * else's reply switches the input panel into reply-to-that-user mode for this feed. The tapped
 * view's tag must hold an Integer index, which is passed on to the delete step.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;
import android.widget.LinearLayout;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ReplyClickListener implements View.OnClickListener {
    /**
     * Package-private so that ReplyDeleteConfirmListener can reach the activity through its
     * parent.
     */
    DynamicActivity activity;
    private final DynamicFeed adapterItem;
    private final LinearLayout layout;
    private final int position;
    private final ReplyEntity reply;

    ReplyClickListener(DynamicActivity dynamicActivity, int position, DynamicFeed dynamicFeed, ReplyEntity replyEntity, LinearLayout linearLayout) {
        this.activity = dynamicActivity;
        this.position = position;
        this.adapterItem = dynamicFeed;
        this.reply = replyEntity;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        activity.stopPlaying();
        // getView is called with no recycled view, and the tag of the view it returns must be a
        // ReplyViewHolder or the cast fails.
        activity.selectedHolder = (DynamicActivity.ReplyViewHolder) activity.feedAdapter.getView(position, null, null).getTag();
        // With no feed item, only the playback stop and the holder update take effect.
        if (this.adapterItem != null) {
            final int replyIndex = ((Integer) view.getTag()).intValue();
            // Tapping one's own reply offers to delete it, otherwise a reply to that user is started.
            if (reply.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {
                MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
                builder.setTitle(R.string.dialog_title_tip);
                builder.setMessage(this.activity.getResources().getString(R.string.reply_delete_warn));
                builder.setPositiveButton(R.string.dialog_btn_ok, new ReplyDeleteConfirmListener(this, reply, position, replyIndex));
                builder.setNegativeButton(R.string.dialog_btn_cancel, new DismissDialogListener());
                builder.create().show();
                return;
            }
            // ReplyRequestCallback later empties commentContainer when a voice reply succeeds.
            this.activity.commentContainer = this.layout;
            this.activity.isReplying = true;
            this.activity.replyToId = this.reply.custId;
            this.activity.selectedFeed = this.activity.feedAdapter.getFeed(this.position);
            // The hint is the localized reply-to prefix, then the author's name, then a colon,
            // with both parts trimmed.
            this.activity.inputEdit.setHint(new StringBuilder(String.valueOf(this.activity.getResources().getString(R.string.dynamic_reply_to).trim())).append(this.reply.custName.trim()).append(":").toString());
            this.activity.showInputPanel();
        }
    }
}
