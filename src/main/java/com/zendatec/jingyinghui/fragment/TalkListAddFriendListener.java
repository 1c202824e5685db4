/*
 * Click handler that hides the talk list's overlay menu and then opens AddFriendActivity, taking
 * the Intent context from the fragment's activity field and adding no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;

final class TalkListAddFriendListener implements View.OnClickListener {
	private TalkListFragment fragment;
	
	TalkListAddFriendListener(TalkListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.GONE);
		Intent itAddFriend = new Intent(fragment.activity, AddFriendActivity.class);
		fragment.startActivity(itAddFriend);
	}
}
