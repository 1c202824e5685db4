/*
 * Collapses the reply input when the main content is touched by hiding the keyboard and input bar;
 * returning false lets the touch still reach the view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

final class DynamicHidePanelTouchListener implements View.OnTouchListener {
	private UserDynamicActivity activity;

	DynamicHidePanelTouchListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 主内容点中收起面板(输入条，表情等)
	public final boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.inputBar.setVisibility(View.GONE);

		return false;
	}
}
