/*
 * Click handler with no state of its own that calls TalkDetailActivity's static reloadTalkSetting
 * on every click.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Reloads the talk details from the server.
 */
final class TalkDetailRefreshClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	TalkDetailRefreshClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		TalkDetailActivity.reloadTalkSetting(activity);
	}
}
