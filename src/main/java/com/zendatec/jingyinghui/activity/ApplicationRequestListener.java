/*
 * Finishes an APK download step. A model result hands its message string and the application
 * context to JingYingHuiApplication.installApk. A status report shows the download-failed toast
 * instead.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;

final class ApplicationRequestListener implements ModelStatusCallback {
	
	private JingYingHuiApplication application;

	ApplicationRequestListener(JingYingHuiApplication application) {
		this.application = application;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String realMsg) {
		JingYingHuiApplication.installApk(application.getApplicationContext(), realMsg);
	}
	

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		JingYingHuiApplication.showToastById(R.string.ss_apk_download_failed);
	}

}
