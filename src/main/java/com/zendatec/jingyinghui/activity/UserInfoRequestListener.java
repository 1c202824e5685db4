/*
 * Callback for an InstallStatRequest whose result is read as a BaseInfo; status reports are
 * ignored.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.InstallStatRequest;

final class UserInfoRequestListener implements ModelStatusCallback {

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String hint) {
		// The cast assumes this callback is attached only to an InstallStatRequest; any other
		// request type throws ClassCastException.
		BaseInfo wapper = (BaseInfo) ((InstallStatRequest) request).getResult();
		if (wapper != null) {
			int level = wapper.level;
		}
	}
	

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		// do nothing
	}

}
