package com.zendatec.jingyinghui.activity;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		JingYingHuiApplication.getInstance().downloadApk("http://www.apkhost.example/android");
	}
}
