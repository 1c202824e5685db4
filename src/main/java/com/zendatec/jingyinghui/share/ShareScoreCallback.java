/*
 * Handles ShareRequest replies started by ShareBaseActivity.sendShareResult. When the server
 * reports code 2000 and a positive score, the score is shown in the app's custom dialog. A null
 * result, another code or a zero score shows nothing, and status updates are ignored.
 */
package com.zendatec.jingyinghui.share;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ShareScoreCallback implements ModelStatusCallback {

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		ShareRequest.ShareResult result = (ShareRequest.ShareResult) ((ShareRequest) request).getResult();
		if (result != null) {
			// 显示分享的积分
			if (result.level == 2000) {
				if (result.score > 0) {
		            JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
				}
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
	}
}
