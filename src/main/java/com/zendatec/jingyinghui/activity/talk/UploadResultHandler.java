package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Refreshes one reply view; what 0 passes true and what 1 passes false to onRecordDownloaded.
 */
final class UploadResultHandler extends Handler {
	
	private UserDynamicActivity activity;

	UploadResultHandler(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a ReplyEntity; what codes other than 0 and 1 are ignored.
		if (msg.what == 0) {
			UserDynamicActivity.onRecordDownloaded(activity, (ReplyEntity) msg.obj, true);
		}
		else if (msg.what == 1) {
			UserDynamicActivity.onRecordDownloaded(activity, (ReplyEntity) msg.obj, false);
		}
	}
}
