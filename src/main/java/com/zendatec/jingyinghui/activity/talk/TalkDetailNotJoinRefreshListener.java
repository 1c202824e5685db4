/*
 * Starts the join request for the talk through the activity's static joinTalk when clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkDetailNotJoinRefreshListener implements View.OnClickListener {
	private TalkDetailNotJoinActivity activity;

	TalkDetailNotJoinRefreshListener(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		TalkDetailNotJoinActivity.joinTalk(activity);
	}
}
