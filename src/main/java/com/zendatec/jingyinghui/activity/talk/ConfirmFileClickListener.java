/*
 * Hands the file chosen in the downloaded-file list back to the calling screen under the
 * "send_file" extra with an OK result, then closes the list.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 确定发送文件.
 *
 */
final class ConfirmFileClickListener implements View.OnClickListener {
	private DownloadedFileListActivity activity;
	
	ConfirmFileClickListener(DownloadedFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With nothing selected, the click does nothing and the list stays open.
		if (this.activity.selectedFile != null) {
			Intent intent =new Intent();
			intent.putExtra("send_file", activity.selectedFile);
			this.activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
