/*
 * Opens SendAssistantFeeActivity for a result under request code 107. It passes "cust_id" as "0"
 * when chatType is 2 and as the chat's chatId for any other chat type.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;

final class SendAssistantFeeClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	SendAssistantFeeClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        Intent redIntent = new Intent();
        redIntent.setClass(this.activity, SendAssistantFeeActivity.class);
        redIntent.putExtra("cust_id", this.activity.chatType == 2 ? "0" : this.activity.chatId);
        this.activity.startActivityForResult(redIntent, 107);
	}
}
