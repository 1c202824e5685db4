/*
 * Chat button handler on the user detail screen that does nothing until the user's info has
 * loaded. If the viewer already follows the user, it opens MessageListActivity with the user's
 * custId as chat_id; otherwise it sends a follow request instead.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ChatClickListener implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	ChatClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.userInfo != null){
			if(activity.isFollowing){
				Intent messageIntent=new Intent(activity,MessageListActivity.class);
				// CLEAR_TOP reuses a MessageListActivity already in the task and closes the
				// screens above it.
				messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle dataBundle=new Bundle();
                dataBundle.putString("chat_id", activity.custId);
                    dataBundle.putString("chatType", String.valueOf(1));
                messageIntent.putExtras(dataBundle);
                
                activity.startActivity(messageIntent);
			}else{
				UserDetailActivity.followUser(activity, activity.custId, null);
			}
			
		}
	}
}
