/*
 * Returns the dynamic screen's input area to its resting state by clearing the emoji-panel flag,
 * hiding the voice bar, record panel and emoji container, showing the emoji bar and closing the
 * soft keyboard.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

// 定义点击键盘图标事件监听
final class DynamicCancelClickListener implements View.OnClickListener {
	private UserDynamicActivity activity;

	DynamicCancelClickListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 关闭语音显示文本
	public final void onClick(View view) {
		activity.inputVisible = false;
		activity.voiceBar.setVisibility(View.GONE);
		activity.recordPanel.setVisibility(View.GONE);
		activity.emojiBar.setVisibility(View.VISIBLE);
		activity.emojiContainer.setVisibility(View.GONE);

		activity.hideKeyboard();
	}
}
