/*
 * Click handler on RelationsFragment that opens UserRequestListActivity and reports the
 * "new_friend" selection with index 0 to the fragment's callbacks. It then hides the fragment's
 * message badge, so the badge disappears as soon as the request list is opened.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.friend.UserRequestListActivity;

final class FriendRequestClickListener implements View.OnClickListener {
	private RelationsFragment fragment;
	FriendRequestClickListener(RelationsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.activity, UserRequestListActivity.class);
		fragment.startActivity(intent);
		fragment.callbacks.onItemSelected("new_friend", 0);
		fragment.messageBadge.setVisibility(View.GONE);
	}
}
