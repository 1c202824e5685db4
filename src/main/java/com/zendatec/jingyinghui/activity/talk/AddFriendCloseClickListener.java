/*
 * Closes the add-friend screen: any click on the view it is attached to finishes the activity it
 * was given.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

// 点击关闭当前页面
final class AddFriendCloseClickListener implements View.OnClickListener {
	private AddFriendActivity activity;
	
	AddFriendCloseClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
