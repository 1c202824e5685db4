/*
 * Click handler that closes the share dialog by calling dismissDialog on the owning
 * ShareBaseActivity.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ShareBaseActivity activity;
	CancelClickListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	@Override
	public final void onClick(View v) {
		activity.dismissDialog();
	}
}
