/*
 * Model status callback that discards both results and status messages, for requests whose outcome
 * needs no handling.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;

final class NoopRequestListener implements ModelStatusCallback {

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String errorMsg) {
		// do nothing
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		// do nothing
	}
}
