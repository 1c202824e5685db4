/*
 * Click handler that shows the full member list: expands the members on the activity, rebuilds the
 * grid adapter from allMembers, schedules message 6 after 500 ms and hides leaveButton.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.adapter.GroupParticipantAdapter;

final class ShowMoreMembersClickListener implements
		View.OnClickListener {
	private TalkDetailActivity activity;

	ShowMoreMembersClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		TalkDetailActivity.expandMembers(activity);
		// A new adapter is built rather than the old one refreshed, with isOwner and memberLimit
		// passed again.
		activity.memberAdapter = new GroupParticipantAdapter(activity, activity.allMembers, activity.isOwner, activity.memberLimit);
		activity.membersGrid.setAdapter(activity.memberAdapter);

		Message loadAvatarsMessage = activity.messageHandler.obtainMessage();
		loadAvatarsMessage.what = 6;
		activity.messageHandler.sendMessageDelayed(loadAvatarsMessage, 500L);

		activity.leaveButton.setVisibility(View.GONE);
	}
}
