/*
 * Handles the download screen's action button, choosing what to do by comparing the button's
 * current text with string resources. With the download label it returns early when fileUrl or
 * entity.content is empty and shows a toast when offline. Otherwise it disables the button and
 * starts the download. With the open label it opens the file; with any other text the click does
 * nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class DownloadFileActionClickListener implements View.OnClickListener {
	
	private DownloadFileActivity activity;
	
	DownloadFileActionClickListener(final DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.actionButton.getText().equals(activity.getResources().getString(R.string.file_download_button_text))) {
			if (TextUtils.isEmpty(activity.fileUrl)
					|| TextUtils.isEmpty(activity.entity.content)) {
				return;
			}
			if (!JingYingHuiApplication.networkConnected) {
				JingYingHuiApplication.showToast(activity.getResources().getString(R.string.fail_tips));
			} else {
				activity.actionButton.setEnabled(false);
				DownloadFileActivity.doStartDownloadFile(activity);
			}
		} else if (activity.actionButton.getText().equals(activity.getResources().getString(R.string.open_text))) {
			DownloadFileActivity.openFile(activity);
		}
	}

}
