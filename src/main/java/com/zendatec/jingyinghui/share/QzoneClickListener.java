/*
 * Click handler for the Qzone view, which gets a listener only in the expanded dialog; it starts
 * shareToQzone on the owning activity.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;

final class QzoneClickListener implements View.OnClickListener {
	private ShareBaseActivity activity;
	
	QzoneClickListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.shareToQzone();
	}
}
