package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;

/**
 * Order button handler: assistants go to the fee screen with from "order", everyone else goes
 * through followUser with the same custId and source tag.
 */
final class UserDetailOrderClickListener implements View.OnClickListener {
	private UserDetailActivity activity;

	UserDetailOrderClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.isAssistant) {
			Intent intent = new Intent(activity, SendAssistantFeeActivity.class);
			intent.putExtra("cust_id", activity.custId);
			intent.putExtra("from", "order");
			activity.startActivity(intent);
		} else {
			UserDetailActivity.followUser(activity, activity.custId, "order");
		}
	}
}
