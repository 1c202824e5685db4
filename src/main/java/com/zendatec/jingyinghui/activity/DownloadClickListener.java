/*
 * On click, asks the application singleton to download the APK from the android path under the
 * host that AppUtils.serverHost gives back.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;

final class DownloadClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		JingYingHuiApplication.getInstance().downloadApk(AppUtils.serverHost("http://www.apkhost.example") + "/android");
	}
}
