/*
 * Handles the server reply to a share-reward request. It shows the score dialog only when the
 * result exists, its level is 2000 and the score is positive. It closes the share activity in
 * every outcome.
 */
package com.zendatec.jingyinghui.wxapi;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.share.ShareRequest;

/**
 * 查看服务端的返回码，如果没有成功获得积分，则不弹出获得积分对话框
 */
final class ShareResultCallback implements ModelStatusCallback {
	private WXEntryActivity activity;

	ShareResultCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest cacheRequest, boolean dataYesOrNo, String status) {
		// The cast is not checked, so this callback must only be passed with a ShareRequest.
		ShareRequest.ShareResult sr = (ShareRequest.ShareResult) ((ShareRequest) cacheRequest).getResult();
		if (sr != null && sr.level == 2000) {
			if (sr.score > 0) {
				JingYingHuiApplication.showCustomDialog(String.valueOf(sr.score));
			}
		}
		activity.finish();
	}

	@Override
	public final void onStatus(boolean cancel, String status) {
		activity.finish();
	}

}
