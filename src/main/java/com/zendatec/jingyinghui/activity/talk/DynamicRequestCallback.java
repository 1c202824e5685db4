/*
 * Handles the reply to a delete request. A result with level 2000 sends message 1 to the
 * activity's eventHandler, any other result shows its label as a toast, and a null result is
 * ignored. A failed request shows the network-failure string through showToastIfConnected.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;

// 动态删除请求回调
final class DynamicRequestCallback implements ModelStatusCallback {
	private UserDynamicActivity activity;
	
	DynamicRequestCallback(UserDynamicActivity activity) {
		this.activity = activity;
	}

	public final void onModelResult(ApiRequest request, boolean fromCache, String msg) {
		// Only a DeleteRequest may be passed here; the cast fails otherwise.
		DeleteRequest delRequest = (DeleteRequest) request;
		
		BaseInfo info = delRequest.getResult2();
		
		if (info != null && info.level == 2000) {
			activity.eventHandler.sendEmptyMessage(1);
		} else if (info != null) {
			JingYingHuiApplication.showToast(info.label);
		}
	}

	public final void onStatus(boolean fromCache, String msg) {
		JingYingHuiApplication.showToastIfConnected(R.string.notification_network_failed);
	}
}
