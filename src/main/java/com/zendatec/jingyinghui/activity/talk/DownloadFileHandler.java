/*
 * Applies download state to DownloadFileActivity on the handler's thread. what 0 hides the
 * progress bar and turns the action button into an enabled open button. what 1 updates the bar
 * from a DownloadFileEntity. what 2 re-enables the button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.DownloadFileEntity;

final class DownloadFileHandler extends Handler {
	
	private DownloadFileActivity activity;
	
	DownloadFileHandler(final DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.GONE);
				activity.actionButton.setText(activity.getResources().getString(R.string.open_text));
				activity.actionButton.setEnabled(true);
			}
		} else if (msg.what == 1) {
			DownloadFileEntity downloadFile = (DownloadFileEntity)msg.obj;
			if (downloadFile.totalSize > 0) {
				// Percent is taken before the int cast, for example 512 of 2048 gives 51200 / 2048
				// = 25; a totalSize of 0 skips the update and so avoids dividing by zero.
				int tmpCurrentProgress = (int)((downloadFile.downloadedSize * 100) / downloadFile.totalSize);
				activity.progressBar.setProgress(tmpCurrentProgress);
			}
		} else if (msg.what == 2) {
			activity.actionButton.setEnabled(true);
		}
	}
}
