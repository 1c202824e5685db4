package com.zendatec.jingyinghui.activity;

import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.NewNoticeRequest;

final class LoadingRequestCallback implements ModelStatusCallback {
	private TabMenuActivity activity;

	LoadingRequestCallback(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatus(boolean fromCache, String errMessage) {
		TabMenuActivity.resetLoadingFlag(this.activity);
		TabMenuActivity.refreshNewTips(this.activity);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String errMessage) {
		TabMenuActivity.resetLoadingFlag(this.activity);
		TabMenuActivity.refreshNewTips(this.activity);

		NewNoticeRequest noticeRequest = (NewNoticeRequest) request;

		BaseInfo notice = (BaseInfo) noticeRequest.getResult();
		if ((notice != null) && (notice.level == 2000)) {
			Intent intent = new Intent("com.zendatec.com.NEW_NOTICE_ACTION");
			activity.sendBroadcast(intent);
		}
	}
}
