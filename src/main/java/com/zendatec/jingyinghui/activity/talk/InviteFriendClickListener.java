/*
 * Opens the invite-friend screen from the add-friend activity on every tap, with no checks and no
 * extras.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.friend.InviteFriendActivity;

final class InviteFriendClickListener implements View.OnClickListener {

	private AddFriendActivity activity;

	InviteFriendClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				InviteFriendActivity.class);
		activity.startActivity(intent);
	}

}
