/*
 * Closes the downloaded-file list screen when the attached view is clicked, by finishing the
 * activity it was built with.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 关闭文件列表页面.
 *
 */
final class CloseClickListener implements View.OnClickListener {
	private DownloadedFileListActivity activity;
	
	CloseClickListener(DownloadedFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
