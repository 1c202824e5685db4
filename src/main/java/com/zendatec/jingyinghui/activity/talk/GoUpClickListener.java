package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class GoUpClickListener implements View.OnClickListener {
	private FolderListActivity folderActivity;

	GoUpClickListener(FolderListActivity activity) {
		this.folderActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		folderActivity.goUp();
	}
}
