/*
 * Opens the profile of the participant tapped in the grid, using the intent that the application
 * instance builds for that customer id.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.model.GroupTalkParticipant;

final class ParticipantItemClickListener implements AdapterView.OnItemClickListener {
	private TalkDetailNotJoinActivity activity;

	ParticipantItemClickListener(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		GroupTalkParticipant participant = activity.participantAdapter.getParticipant(position);
		// A null entry or a custId of 0 leaves no user to open, so the tap is ignored. The
		// position is resolved against whichever adapter is current, the 12-item one or the full
		// one.
		if (participant != null && participant.custId != 0L) {
			activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(participant.custId));
		}
	}
}
