/*
 * Click handler for the share-link view; it calls sendDynamic, which dismisses the dialog and
 * opens SendDynamicActivity in link mode.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;

final class ShareLinkClickListener implements View.OnClickListener {
	private ShareBaseActivity activity;

	ShareLinkClickListener(ShareBaseActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sendDynamic("", "");
	}
}
