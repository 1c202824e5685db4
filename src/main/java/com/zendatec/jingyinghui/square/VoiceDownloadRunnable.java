/*
 * When run, it downloads a reply's voice file, using entity.content as the source and "amr" as the
 * type, and reports to the adapter's handler. The message obj is the entity in both cases.
 */
package com.zendatec.jingyinghui.square;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class VoiceDownloadRunnable implements Runnable {
	private MySquareDetailActivity.SquareAdapter adapter;
	
	private final ReplyEntity entity;
	
	VoiceDownloadRunnable(MySquareDetailActivity.SquareAdapter adapter, ReplyEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public final void run() {
		String localPath = this.adapter.mediaHelper.downloadFile(this.entity.content, "amr", null, null);

		Message message = this.adapter.handler.obtainMessage();
		message.obj = this.entity;
		// A null or empty path counts as failure (what 1), and localPath is then left as it was.
		if (!TextUtils.isEmpty(localPath)) {
			this.entity.localPath = localPath;
			message.what = 0;
		} else {
			message.what = 1;
		}
		this.adapter.handler.sendMessage(message);
	}
}
