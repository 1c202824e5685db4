/*
 * Passes the outcome of an AppVersionRequest to a ResultListener. A result with level 2000 sends
 * its forceUpdate flag, version and updateContent to onResultDetail. A null result or any other
 * level calls onMessage with an empty string, and status reports forward their message to
 * onMessage.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.callbacks.ResultListener;
import com.zendatec.jingyinghui.request.AppVersionRequest;

final class ApiRequestListener implements ModelStatusCallback {

	private final ResultListener listener;

	ApiRequestListener(ResultListener requestListener) {
		this.listener = requestListener;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String hint) {
		// The cast assumes this callback is attached only to an AppVersionRequest; any other
		// request type throws ClassCastException.
		AppVersionRequest.AppVersionResult wapper = (AppVersionRequest.AppVersionResult) ((AppVersionRequest) request).getResult();
		if (wapper != null && wapper.level == 2000) {
			listener.onResultDetail(wapper.forceUpdate, wapper.version, wapper.updateContent);
		} else {
			listener.onMessage("");
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (listener != null) {
			listener.onMessage(msg);
		}
	}

}
