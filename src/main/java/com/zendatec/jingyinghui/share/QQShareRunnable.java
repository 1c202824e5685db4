/*
 * Runnable that performs a QQ share with a prepared bundle once posted to the SDK's main handler.
 * It does nothing when the activity has no Tencent instance, and results go to qqListener.
 */
package com.zendatec.jingyinghui.share;

import android.os.Bundle;

final class QQShareRunnable implements Runnable {
	private final Bundle bundle;
	private ShareBaseActivity activity;
	
	QQShareRunnable(ShareBaseActivity _activity, Bundle _bundle) {
		activity = _activity;
		bundle = _bundle;
	}
	
	@Override
	public final void run() {
		if (activity.tencent != null) {
			activity.tencent.shareToQQ(activity, bundle, activity.qqListener);
		}
	}
}
