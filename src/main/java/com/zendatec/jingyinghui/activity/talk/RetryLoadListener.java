/*
 * Retries loading the talk detail after a failure. It hides the empty view and shows the bottom
 * bar again, which undoes message 10, then reloads with the same talk id and source.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class RetryLoadListener implements View.OnClickListener {
	private TalkDetailNotJoinActivity activity;

	RetryLoadListener(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.emptyView.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.VISIBLE);
		activity.loadTalkDetail(activity.talkId, activity.fromSource);
	}
}
