/*
 * Stores the tapped row's SendFile as the activity's selection and tells the adapter which index
 * to mark. ConfirmFileClickListener later reads that same selectedFile.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.SendFile;

/**
 * 选择发送文件.
 *
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	private DownloadedFileListActivity activity;
	
	FileItemClickListener(DownloadedFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View v, int index, long id) {
		activity.selectedFile = (SendFile) activity.fileList.getItemAtPosition(index);
		activity.fileAdapter.selectFile(index);
	}
}
