/*
 * Opens the assistant-fee screen for the skill's owner, with "from" set to "order". For a
 * non-friend it first sends an add-friend request, and AddFriendCallback, given fromType "order",
 * opens the same screen on success. Clicks before custId has loaded do nothing.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest;

final class SkillDetailOrderListener implements View.OnClickListener {
	private SkillDetailActivity activity;
	
	SkillDetailOrderListener(SkillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.custId)) {
			if (activity.isFriend) {
				Intent intent = new Intent(activity, SendAssistantFeeActivity.class);
				intent.putExtra("cust_id", activity.custId);
				intent.putExtra("from", "order");
				activity.startActivity(intent);
			} else {
				activity.loadingView.setVisibility(View.VISIBLE);
				
				AddFriendDirectRequest request = new AddFriendDirectRequest(activity.custId);
				TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new AddFriendCallback(activity, "order", activity.custId));
			}
		}
	}
}
