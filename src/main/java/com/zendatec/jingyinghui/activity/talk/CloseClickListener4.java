package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Closes the detail screen.
 */
final class CloseClickListener4 implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	CloseClickListener4(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
