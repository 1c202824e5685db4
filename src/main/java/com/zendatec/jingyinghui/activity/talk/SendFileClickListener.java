/*
 * Opens ChooseSendFileActivity. Its result returns to MessageListActivity under request code 106.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class SendFileClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	SendFileClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
        intent.setClass(this.activity, ChooseSendFileActivity.class);
        this.activity.startActivityForResult(intent, 106);
	}
}
