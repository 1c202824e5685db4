/*
 * Click handler for the reminder row: zeroes the stored new_friends_count for this chat, opens
 * TalkApplyFriendsListActivity with the chat id, and hides coverImage.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class RemindRowClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	RemindRowClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// The column is reset in talkSettingStore, keyed by targetId as a long, before the list
		// screen opens.
		this.activity.talkSettingStore.updateColumn(Long.valueOf(activity.targetId).longValue(), "new_friends_count", "0");
		Intent intent = new Intent();
		intent.putExtra("chat_id", Integer.valueOf(activity.targetId));
		intent.setClass(activity, TalkApplyFriendsListActivity.class);
		activity.startActivity(intent);
		activity.coverImage.setVisibility(View.GONE);
	}
}
