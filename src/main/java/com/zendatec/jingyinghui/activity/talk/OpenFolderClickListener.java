/*
 * Opens FolderListActivity with the same PICK_FILE_REQUEST code as the downloads entry, so its
 * result goes through the same send_file branch of ChooseSendFileActivity.onActivityResult.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class OpenFolderClickListener implements View.OnClickListener {
	
	private ChooseSendFileActivity activity;
	
	OpenFolderClickListener(final ChooseSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FolderListActivity.class);
		activity.startActivityForResult(intent, ChooseSendFileActivity.PICK_FILE_REQUEST);
	}

}
