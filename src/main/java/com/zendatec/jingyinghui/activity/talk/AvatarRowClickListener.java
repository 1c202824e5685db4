package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Any click opens the avatar source chooser.
 */
final class AvatarRowClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	AvatarRowClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showAvatarSourceDialog();
	}
}
