/*
 * Close control for the user detail screen; a click finishes the activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class UserDetailCloseClickListener implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	UserDetailCloseClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
