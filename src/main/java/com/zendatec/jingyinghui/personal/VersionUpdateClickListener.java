/*
 * Starts the APK download when the update button is pressed, provided external storage is mounted.
 */
package com.zendatec.jingyinghui.personal;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

/**
 * click listener which will handle the update operation
 *
 */
final class VersionUpdateClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Without mounted storage, only a toast is shown; the dialog is not dismissed here and
			// was made non-cancelable, so it stays open.
			if (JingYingHuiApplication.isExternalStorageMounted()) {
				dialog.dismiss();
				JingYingHuiApplication.getInstance().downloadApk(AppUtils.serverHost("http://www.app-download.example") + "/android");
			} else {
				JingYingHuiApplication.showToastById(R.string.set_sdcard_not_mount_error);
			}
		} catch (Exception e) {
			// Any exception thrown inside the try shows this toast instead.
			JingYingHuiApplication.showToastById(R.string.set_version_get_uri_failed);
		}
	}

}
