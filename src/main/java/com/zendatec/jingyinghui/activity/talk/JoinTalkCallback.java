/*
 * Handles the reply to a membership request from TalkDetailNotJoinActivity: it posts code 11 to
 * detailHandler, and on level 2000 turns the invite button into a grey, unclickable waiting label,
 * while a failure shows a toast. Both methods do nothing once the activity is finishing or
 * joinRequested is true.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatMembershipRequest;

final class JoinTalkCallback implements ModelStatusCallback {
	private TalkDetailNotJoinActivity activity;

	JoinTalkCallback(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest request, final boolean fromCache, final String msg) {
		// joinRequested being true suppresses every effect of this callback, message 11 included.
		if (!activity.isFinishing() && !activity.joinRequested) {
			Message showContentMessage = activity.detailHandler.obtainMessage();
			showContentMessage.what = 11;
			activity.detailHandler.sendMessage(showContentMessage);
			ChatMembershipRequest req = (ChatMembershipRequest) request;
			BaseInfo result = req.getResult2();
			if (result != null && result.level == 2000) {
				activity.inviteButton.setText(R.string.txt_apply_add_stranger_request_waiting);
				// Disabling clicks keeps a second request from being sent while the first is
				// pending.
				activity.inviteButton.setClickable(false);
				activity.inviteButton.setBackgroundResource(R.drawable.talk_bg_count);
				activity.inviteButton.setTextColor(activity.getResources().getColor(R.color.color_grey));
			}
		}
	}

	@Override
	public final void onStatus(final boolean fromCache, final String msg) {
		if (!activity.isFinishing() && !activity.joinRequested) {
			Message showContentMessage = activity.detailHandler.obtainMessage();
			showContentMessage.what = 11;
			activity.detailHandler.sendMessage(showContentMessage);
			JingYingHuiApplication.showToastIfConnected(R.string.txt_apply_add_group_failed);
		}
	}
}
