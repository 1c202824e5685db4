/*
 * Toggles the user detail screen's actions through the activity's static toggleActions on each
 * click.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class UserDetailActionListener implements View.OnClickListener {
	private UserDetailActivity activity;

	UserDetailActionListener(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		UserDetailActivity.toggleActions(activity);
	}
}
