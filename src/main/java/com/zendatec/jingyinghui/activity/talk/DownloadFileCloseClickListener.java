/*
 * Closes the DownloadFileActivity it was built with when the attached view is clicked, doing no
 * other cleanup.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DownloadFileCloseClickListener implements View.OnClickListener {
	
	private DownloadFileActivity activity;
	
	DownloadFileCloseClickListener(final DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
