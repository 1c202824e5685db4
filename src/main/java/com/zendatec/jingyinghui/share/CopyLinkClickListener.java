/*
 * Click handler for the copy-link view that delegates to copyToClipboard on the owning activity,
 * which dismisses the share dialog first.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;

final class CopyLinkClickListener implements View.OnClickListener {
	private ShareBaseActivity activity;

	CopyLinkClickListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.copyToClipboard("");
	}
}
