/*
 * Sends a click on the close control straight to the folder list's goUp, which does all the work.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FolderCloseClickListener implements View.OnClickListener {
	private FolderListActivity folderActivity;

	FolderCloseClickListener(FolderListActivity activity) {
		this.folderActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		folderActivity.goUp();
	}
}
