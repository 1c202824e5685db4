package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;

final class LocationUploadCallback implements ModelStatusCallback {

	@Override
	public final void onModelResult(ApiRequest model, boolean fromCache, String msg) {
		
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {

	}
	
}
