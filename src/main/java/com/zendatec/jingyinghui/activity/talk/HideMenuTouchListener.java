/*
 * Hides the detail screen's menu panel on any touch and returns true, so the event counts as
 * consumed and the view's own touch handling does not run.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

final class HideMenuTouchListener implements View.OnTouchListener{
	
	private UserDetailActivity activity;
	HideMenuTouchListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		 activity.menuPanel.setVisibility(View.GONE);
		 return true;
	}
}
