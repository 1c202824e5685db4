/*
 * Toggles between the emoji panel and the soft keyboard, with inputVisible tracking whether the
 * emoji panel is up. Opening the panel hides the keyboard first and shows the panel 300 ms later
 * through DynamicToggleRunnable.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.view.View;

final class DynamicToggleClickListener implements View.OnClickListener {
	UserDynamicActivity activity;

	DynamicToggleClickListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 切换选项开关表情，消息切换
	public final void onClick(View view) {
		// 如果是输入显示，显示表情，如果是表情显示，显示输入
		if (!activity.inputVisible) {
			// 隐藏输入法
			activity.hideKeyboard();

			// 隐藏输入法后，切换到表情页面
			Handler handler = new Handler();
			handler.postDelayed(new DynamicToggleRunnable(DynamicToggleClickListener.this), 300);
		} else {
			activity.inputVisible = false;
			activity.emojiContainer.setVisibility(View.GONE);
			UserDynamicActivity.showKeyboard(activity);
		}
	}
}
