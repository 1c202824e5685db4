/*
 * Shows the user detail screen's menu panel only once userInfo has loaded; clicks before that do
 * nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class UserDetailShowPanelListener implements View.OnClickListener {
	private UserDetailActivity activity;

	UserDetailShowPanelListener(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.userInfo != null) {
			activity.menuPanel.setVisibility(View.VISIBLE);
		}
	}
}
