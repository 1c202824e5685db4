/*
 * Click handler that hides the talk list's overlay and opens PickFriendsActivity, taking the
 * Intent context from the clicked view instead of the fragment's activity field.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.PickFriendsActivity;

final class TalkListPickFriendsListener implements View.OnClickListener {
	private TalkListFragment fragment;
	
	TalkListPickFriendsListener(TalkListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.GONE);
		fragment.startActivity(new Intent(view.getContext(), PickFriendsActivity.class));
	}
}
