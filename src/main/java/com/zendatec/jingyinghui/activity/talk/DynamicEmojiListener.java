/*
 * Passes emoji panel events into the reply box. A tapped emoji is inserted as bracketed text at
 * the cursor, and the delete event is handed to UserDynamicActivity.deleteInputChar.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;

final class DynamicEmojiListener implements StateCallback {
	private UserDynamicActivity activity;

	DynamicEmojiListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 点击表情到文本输入框内
	@Override
	public void onStart(EmojiHelper emoji) {
		if (!TextUtils.isEmpty(emoji.text)) {
			int position = activity.inputEdit.getSelectionStart();
			String value = activity.inputEdit.getText().toString();
			String front = value.substring(0, position);
			String after = value.substring(position, value.length());

			// 追加显示
			String emojiTxt = "[" + emoji.text + "] ";
			// Example: text "ab" with the cursor at 1 and emoji "smile" becomes "a[smile] b"; the
			// token is 8 characters, so the cursor lands at 9, right after the trailing space.
			activity.inputEdit.setText(front + emojiTxt + after);
			activity.inputEdit.setSelection(position + emojiTxt.length());
		}
	}

	@Override
	public void onEnd(EmojiHelper emoji) {
		UserDynamicActivity.deleteInputChar(activity, emoji.text);
	}
}
