/*
 * Follow menu handler: it hides the menu panel, then unfollows if isFollowing is set and sends a
 * follow request otherwise.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FollowClickListener implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	FollowClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.menuPanel.setVisibility(View.GONE);
		if(activity.isFollowing){
			UserDetailActivity.unfollowUser(activity);
		}else{
			UserDetailActivity.followUser(activity, activity.custId, null);
		}
	}
}
