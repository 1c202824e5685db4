package com.zendatec.jingyinghui.square;

import android.os.Handler;
import android.os.Message;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Relays download results to SquareAdapter.onRecordDownloaded: what 0 means success and what 1
 * means failure. Other values are ignored.
 */
final class PlaybackHandler extends Handler {
	private MySquareDetailActivity.SquareAdapter adapter;

	PlaybackHandler(MySquareDetailActivity.SquareAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			adapter.onRecordDownloaded((ReplyEntity) msg.obj, true);
		} else if (msg.what == 1) {
			adapter.onRecordDownloaded((ReplyEntity) msg.obj, false);
		}
	}
}
