/*
 * Runs on a worker thread. It downloads a voice record's file, with info.content as the source and
 * amr as the type, through the activity's FileHelper. It then posts the entry to the activity's
 * handler with what 0 when a path came back and what 1 when the path was null or empty.
 */
package com.zendatec.jingyinghui.square;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class VoiceResolveTask implements Runnable {
	private SquareListActivity activity;
	private final ReplyEntity info;

	VoiceResolveTask(SquareListActivity activity, ReplyEntity info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void run() {
		// Blocks this worker thread until the download returns.
		String localPath = activity.audioDownloader.downloadFile(info.content, "amr", null, null);
		Message msg = activity.handler.obtainMessage();
		msg.obj = info;
		if(!TextUtils.isEmpty(localPath)) {
			// localPath is written before the message is sent, so the handler side can play from
			// it when it switches playback.
			info.localPath = localPath;
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		activity.handler.sendMessage(msg);
	}
}
