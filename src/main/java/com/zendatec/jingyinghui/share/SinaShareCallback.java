/*
 * Closes the Sina Weibo share activity when the share request ends, whether the request reports
 * only a status or delivers a parsed result.
 */
package com.zendatec.jingyinghui.share;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SinaShareCallback implements ModelStatusCallback {

	private ShareToSinaWeiboActivity activity;
	
	SinaShareCallback(ShareToSinaWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatus(boolean fromCache, String msg) {
		activity.finish();
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		ShareRequest.ShareResult result = (ShareRequest.ShareResult) ((ShareRequest)request).getResult();
		// Only a result with level 2000 and a positive score shows the dialog: score 5 shows "5",
		// while score 0 shows nothing; the activity finishes either way.
		if(result != null && result.level == 2000 && result.score > 0) {
			JingYingHuiApplication.showCustomDialog(String.valueOf(result.score)); 
		}
		activity.finish();
	}
}
