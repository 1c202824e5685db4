/*
 * Expands the participant grid of the not-joined talk screen to the full member list and hides the
 * join button. It then schedules message 6 after 500 ms, so avatars load for the cells the grid
 * has laid out by then.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.adapter.GroupParticipantAdapter;

final class NotJoinAdapterClickListener implements View.OnClickListener {
	private TalkDetailNotJoinActivity activity;

	NotJoinAdapterClickListener(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Passes selectedIndex, the join status that the load callback saved, so the expanded
		// adapter matches the first one.
		activity.participantAdapter = new GroupParticipantAdapter(activity, activity.allParticipants, false, activity.selectedIndex);
		activity.participantGrid.setAdapter(activity.participantAdapter);
		activity.joinButton.setVisibility(View.GONE);
		Message msg = activity.detailHandler.obtainMessage();
		msg.what = 6;
		activity.detailHandler.sendMessageDelayed(msg, 500L);
	}
}
