/*
 * Opens a chat with the user whose details are shown. The activity's targetId string is parsed
 * with Long.valueOf, so a non-numeric id throws NumberFormatException, and the application then
 * builds the chat intent.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class TalkPersonalDetailChatListener implements View.OnClickListener {
    private TalkPersonalDetailActivity activity;

	TalkPersonalDetailChatListener(TalkPersonalDetailActivity activity) {
	    this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
	    activity.startActivity(JingYingHuiApplication.getInstance()
	        .createIntentForUser(Long.valueOf(activity.targetId)));
    }
}
