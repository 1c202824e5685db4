/*
 * Opens DownloadedFileListActivity with PICK_FILE_REQUEST, so any result it sets lands in the file
 * branch of ChooseSendFileActivity.onActivityResult.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class OpenDownloadedFilesClickListener implements View.OnClickListener {
	
	private ChooseSendFileActivity activity;
	
	OpenDownloadedFilesClickListener(final ChooseSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, DownloadedFileListActivity.class);
		activity.startActivityForResult(intent, ChooseSendFileActivity.PICK_FILE_REQUEST);
	}

}
