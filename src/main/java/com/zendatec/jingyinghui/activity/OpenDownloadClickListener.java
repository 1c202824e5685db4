/*
 * Handles a dialog button by closing the dialog and starting the APK download if external storage
 * is mounted, otherwise by showing a toast.
 */
package com.zendatec.jingyinghui.activity;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.AppPreferences;

final class OpenDownloadClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			if(JingYingHuiApplication.isExternalStorageMounted()){
				JingYingHuiApplication application = JingYingHuiApplication.getInstance();
				AppPreferences userData = JingYingHuiApplication.userData;
				// The download address is the server host with "/android" appended.
				application.downloadApk(AppUtils.serverHost("http://www.apkhost.example") + "/android");
			}else{
				JingYingHuiApplication.showToastById(R.string.sd_card_needs_to_mount_first);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JingYingHuiApplication.showToastById(R.string.filepath_error);
		}
	}
}
