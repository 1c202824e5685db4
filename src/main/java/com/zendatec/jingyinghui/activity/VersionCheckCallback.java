/*
 * Compares the server's latest version with the installed versionName. When the server's is newer,
 * it shows a non-cancellable update dialog whose buttons start the download or pass resultCode to
 * LogoutDialogListener. The voice preference is set true when an update is offered and false
 * otherwise.
 */
package com.zendatec.jingyinghui.activity;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.ResultListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class VersionCheckCallback implements ResultListener {
	final TabMenuActivity activity;
	private final MessageDialog.Builder dialog;

	VersionCheckCallback(TabMenuActivity activity, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onMessage(String message) {

	}

	@Override
	public final void onResultDetail(int resultCode, String latestVersion, String releaseNotes) {

		// If the package lookup fails, the installed version is compared as "0".
		String currentVersion = "0";
		String newestVersion = latestVersion; // 1.0.0
		try {
			currentVersion = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (AppUtils.compareVersions(newestVersion, currentVersion) > 0) {
			JingYingHuiApplication.appPrefs.setVoice(true);
			this.dialog.setTitle(R.string.voice_settting);
			
			// Server release notes take precedence, and empty or null notes fall back to the stock
			// update message.
			if (TextUtils.isEmpty(releaseNotes)) {
				this.dialog.setMessage(this.activity.getResources().getString(R.string.version_update_msg));
			} else {
				this.dialog.setMessage(releaseNotes);
			}
			 
			// The negative slot carries the OK label and starts the download; the positive slot
			// carries the cancel label.
			this.dialog.setNegativeButton(R.string.confirm_ok, new OpenDownloadClickListener());
			this.dialog.setPositiveButton(R.string.confirm_cancel, new LogoutDialogListener(this,resultCode));
			this.dialog.create().show();
			// Cancelable is turned off on the dialog just created, so back cannot dismiss it
			// without a button choice.
			this.dialog.getDialog().setCancelable(false);
		} else {
			JingYingHuiApplication.appPrefs.setVoice(false);
		}
	}
}
