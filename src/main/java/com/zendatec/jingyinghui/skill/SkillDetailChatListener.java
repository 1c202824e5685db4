/*
 * Opens a chat with the skill's owner, adding them as a friend first when needed. Nothing happens
 * until the details have loaded and set custId. A known friend goes straight to the message list.
 * Otherwise an add-friend request is sent, and AddFriendCallback, given a null fromType, opens the
 * chat on success.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest;

final class SkillDetailChatListener implements View.OnClickListener {
	private SkillDetailActivity activity;
	
	SkillDetailChatListener(SkillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.custId)) {
			if (activity.isFriend) {
				Intent intent = new Intent(activity, MessageListActivity.class);
				// If a message list is already in the task, the activities above it are cleared
				// and it is brought forward.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("chat_id", activity.custId);
				bundle.putString("chatType", "1");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				// Hidden again by the handler once AddFriendCallback gets the reply.
				activity.loadingView.setVisibility(View.VISIBLE);
				
				AddFriendDirectRequest request = new AddFriendDirectRequest(activity.custId);
				TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new AddFriendCallback(activity, null, activity.custId));
			}
		}
	}
}
