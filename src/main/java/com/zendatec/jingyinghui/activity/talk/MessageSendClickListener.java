/*
 * Sends the typed text as a category "1" EliteMsg. Afterwards it clears the input and shows the
 * text area again in place of the send button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;

import java.util.Map;

// 消息发送处理监听器
final class MessageSendClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	MessageSendClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		String inputText = this.activity.inputEdit.getText().toString();
		if (!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(inputText)) {
			// The first two letters of the app's language code decide whether emojiMap is applied.
			// For example, "zh-CN" sends the text as typed, while "en-US" replaces each emojiMap
			// key with its value.
			if (!JingYingHuiApplication.languageCode.toLowerCase().substring(0, 2)
					.equals("zh")) {
				for (Map.Entry<String, String> en : this.activity.emojiMap
						.entrySet()) {
					inputText = inputText.replace(en.getKey().toString(), en
							.getValue().toString());
				}
			}
			// The input is cleared before sendMessage runs, so the message only keeps the text
			// through inputText.
			this.activity.inputEdit.setText("");
			
			EliteMsg message = new EliteMsg();
			message.content = inputText;
			message.category = "1";
			this.activity.sendMessage(message, null);
			
			this.activity.textArea.setVisibility(View.VISIBLE);
			this.activity.sendButton.setVisibility(View.GONE);
		}
	}
}
