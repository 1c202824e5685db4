/*
 * Connects emoji picker events to MessageListActivity's input box. onStart inserts the chosen
 * emoji as a bracketed token at the cursor, and onEnd asks the activity to delete the emoji before
 * the cursor.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;

final class EmojiSelectListener implements StateCallback {
	private MessageListActivity activity;
	
	EmojiSelectListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onEnd(EmojiHelper helper) {
		 this.activity.deleteEmojiBeforeCursor(helper.text);
	}
	
	@Override
	public final void onStart(EmojiHelper helper) {
		if (TextUtils.isEmpty(helper.text)) {
			return;
		} else {
			int insertPos = this.activity.inputEdit.getSelectionStart();
			String content = this.activity.inputEdit.getText().toString();
			// Splitting at the selection start puts the token at the cursor. For example, content
			// "hi" with the cursor at 1 and text "ok" becomes "h[ok] i", and the cursor moves to 1
			// + 5 = 6, just after the trailing space.
			String head = content.substring(0, insertPos);
			String tail = content.substring(insertPos, content.length());
			String newText = "[" + helper.text + "] ";
			this.activity.inputEdit.setFocusable(true);
			this.activity.inputEdit.setFocusableInTouchMode(true);
			this.activity.inputEdit.requestFocus();
			this.activity.inputEdit.setText(head + newText + tail);
			this.activity.inputEdit.setSelection(insertPos + newText.length());
			return;
		}
	}
}
