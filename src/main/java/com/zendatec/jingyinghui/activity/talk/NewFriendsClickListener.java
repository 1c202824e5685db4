/*
 * Opens the list of friend applications for the current group and clears the group's new-friends
 * counter on the way.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class NewFriendsClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    NewFriendsClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.memberButton.setVisibility(View.GONE);
        // chatId must parse as a number, or Long.valueOf throws NumberFormatException before
        // anything is saved. The button is already hidden by then.
        this.activity.groupTalkDao.updateColumn(Long.valueOf(this.activity.chatId).longValue(), "new_friends_count", "0");
        Intent intent = new Intent();
        // The id is passed as an Integer extra, so the receiver must read it as an int.
        intent.putExtra("chat_id", Integer.valueOf(this.activity.chatId));
        intent.setClass(activity, TalkApplyFriendsListActivity.class);
        this.activity.startActivity(intent);
    }
}
