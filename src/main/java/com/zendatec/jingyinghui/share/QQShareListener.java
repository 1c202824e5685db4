/*
 * Receives the QQ SDK's result for a QQ or Qzone share and reports it with toasts. On success it
 * first has the activity broadcast and record the share. The channel it passes is the one that
 * shareToQQ or shareToQzone stored in shareInfo before posting the send, so it reads "qq" or
 * "qqzone".
 */
package com.zendatec.jingyinghui.share;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {

	private ShareBaseActivity activity;

	QQShareListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onCancel() {
        JingYingHuiApplication.showToast(activity.getString(R.string.share_canceled));
	}

	@Override
	public final void onComplete(Object response) {
		activity.sendShareResult(activity.shareInfo.moduleId, activity.shareInfo.targetCustId, activity.shareInfo.targetId, activity.shareInfo.channel);
		JingYingHuiApplication.showToast(activity.getString(R.string.share_success));
	}

	@Override
	public final void onError(UiError error) {
		JingYingHuiApplication.showToast(error.errorMessage);
	}
}
