/*
 * Handles the result of a version check. It compares the reported version with the installed
 * versionName, then either opens an update dialog or toasts that the app is current.
 */
package com.zendatec.jingyinghui.personal;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ResultListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * callback which will be called in version check process
 *
 */
final class SetVersionCheckCallback implements ResultListener {

	/**
	 * Package-visible so that VersionUpdateCancelListener can reach the activity through this
	 * callback.
	 */
	final SetActivity activity;

	private final MessageDialog.Builder dialog;

	SetVersionCheckCallback(SetActivity activity, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResultDetail(int result, String detail, String message) {
		if (activity.isFinishing())
			return;

		activity.loadingView.setVisibility(View.GONE);
		String newVersion = detail;
		// "0" is used when the package lookup fails, so the comparison still runs.
		String oldVersion = "0";
		try {
			oldVersion = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// new version is found
		if (AppUtils.compareVersions(newVersion, oldVersion) > 0) {
			// Reached when AppUtils.compareVersions(new, old) is positive; zero or negative gives
			// the up-to-date toast instead.
			dialog.setTitle(R.string.app_update_title);
			if (TextUtils.isEmpty(message))
				dialog.setMessage(
						activity.getResources().getString(
								R.string.app_update_text));
			else
				dialog.setMessage(message);
			// click update button and update the new version
			dialog.setPositiveButton(R.string.app_update, new VersionUpdateClickListener());
			// result becomes the cancel listener's position, which decides whether cancelling also
			// logs the user out.
			dialog.setNegativeButton(R.string.q_cancel, new VersionUpdateCancelListener(this,
					result));
			dialog.create().show();
			// With cancelable set to false, the back key cannot dismiss the dialog, so the user
			// must press one of its buttons.
			dialog.getDialog().setCancelable(false);
		} else {
			if (activity.isFinishing())
				return;
			JingYingHuiApplication.showToastById(R.string.set_version_is_lastest);
		}
	}

	@Override
	public void onMessage(String errorMessage) {
		activity.loadingView.setVisibility(View.GONE);

		// show error message
		JingYingHuiApplication.getInstance().showToastIfNetwork(errorMessage);
	}

}
