package com.zendatec.jingyinghui.activity;

import java.io.File;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.UploadCrashRequest;

final class StringPairCallback implements ModelStatusCallback {
	private final String filePath;

	StringPairCallback(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public final void onModelResult(ApiRequest model, boolean fromCache, String msg) {
		BaseInfo result = (BaseInfo) ((UploadCrashRequest) model).getResult();
		if (result != null && result.level == 2000) {
			File file = new File(this.filePath);
			if (file.exists() && file.isFile()) {
				file.delete(); // 删除错误文件
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {

	}
}
