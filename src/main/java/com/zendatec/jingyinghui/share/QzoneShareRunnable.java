/*
 * Runnable posted to the SDK's main handler that sends a prepared Qzone bundle through the
 * activity's Tencent instance. It does nothing if that instance is null, and results reach
 * qqListener.
 */
package com.zendatec.jingyinghui.share;

import android.os.Bundle;

final class QzoneShareRunnable implements Runnable {
	private final Bundle bundle;
	private ShareBaseActivity activity;
	
	QzoneShareRunnable(ShareBaseActivity _activity, Bundle _bundle) {
		activity = _activity;
		bundle = _bundle;
	}
	
	@Override
	public final void run() {
		if (activity.tencent != null) {
			activity.tencent.shareToQzone(activity, bundle, activity.qqListener);
		}
	}
}
