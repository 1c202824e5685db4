/*
 * Click handler bound to one reply that calls the activity's static user-page opener with the
 * reply's custId. ReplyAvatarClickListener does the same for the avatar.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Tapping the replied-to name opens the profile of the reply's author.
 */
final class RepliedNameClickListener implements View.OnClickListener {
    private DynamicActivity activity;
    private final ReplyEntity reply;

    RepliedNameClickListener(DynamicActivity dynamicActivity, ReplyEntity replyEntity) {
        this.activity = dynamicActivity;
        this.reply = replyEntity;
    }

    @Override
    public final void onClick(View v) {
        // custId is read from the reply at click time, not copied when the listener is built.
        DynamicActivity.openUserPage(this.activity, this.reply.custId);
    }
}
