/*
 * Sends a text reply: the trimmed text is checked for length and emptiness, emoji keys are
 * replaced when the language is en, and sendReply is called with type 1 and record time 0.
 */
package com.zendatec.jingyinghui.reply;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.Map;

final class SendClickListener implements View.OnClickListener {
	private PublishReplyActivity activity;
	SendClickListener(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View view) {
		String content = activity.contentEdit.getText().toString().trim();
        // Length is counted after trimming, so 140 characters followed by trailing spaces still
        // pass.
        if (content.length() > 140) {
        	JingYingHuiApplication.showToastById(R.string.hint_illegal_input_text_number);
		    return;
        }
		// Empty input returns without a message and leaves the button enabled.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		activity.sendButton.setEnabled(false);
		activity.hideKeyboard();
		boolean isEnglishLanguage = JingYingHuiApplication.languageCode.equalsIgnoreCase("en");
        if (isEnglishLanguage) {
            for (Map.Entry<String, String> me:activity.emojiMap.entrySet()) {
            	content = content.replace(me.getKey().toString(), me.getValue().toString());
    		}
        }
        PublishReplyActivity.sendReply(activity, activity.infoId, content, 1, 0, activity.anonymousFlag);
        activity.emojiPanelShown = false;
    }
}
