/*
 * Turns each download progress callback into a handler message with code 1 on the download screen.
 * A fresh entity carries the bytes written and the total size, so the screen's handler can show
 * progress reported from the download thread.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.zendatec.jingyinghui.callbacks.ProgressListener;
import com.zendatec.jingyinghui.entities.DownloadFileEntity;

/**
 * 下载的进度
 *
 */
final class DownloadProgressAdapter implements ProgressListener {
	private DownloadTask activity;
	
	DownloadProgressAdapter(DownloadTask activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(long hasWritten, long totalSize) {
        Message msg = this.activity.activity.handler.obtainMessage();
        DownloadFileEntity entity = new DownloadFileEntity();
        entity.downloadedSize = hasWritten;
        entity.totalSize = totalSize;
        // Code 1 means progress. DownloadTask posts 0 when the download succeeds and 2 when it
        // fails.
        msg.what = 1;
        msg.obj = entity;
        this.activity.activity.handler.sendMessage(msg);
	}
}
