/*
 * Opens the reply author's profile through DynamicActivity.openUserPage when the avatar is tapped,
 * with the same custId lookup as the replied-name listener.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Tapping the reply's avatar opens the profile of the reply's author.
 */
final class ReplyAvatarClickListener implements View.OnClickListener {
    private DynamicActivity activity;
    private final ReplyEntity reply;

    ReplyAvatarClickListener(DynamicActivity dynamicActivity, ReplyEntity replyEntity) {
        this.activity = dynamicActivity;
        this.reply = replyEntity;
    }

    @Override
    public final void onClick(View v) {
        // reply.custId is read on each click, so a later change to the entity is seen here.
        DynamicActivity.openUserPage(this.activity, this.reply.custId);
    }
}
