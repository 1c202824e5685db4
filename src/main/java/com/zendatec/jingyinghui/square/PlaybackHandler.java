package com.zendatec.jingyinghui.square;

import android.os.Handler;
import android.os.Message;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Relays download results to DetailAdapter.handleVoiceResult: what 0 means success and what 1
 * means failure. Other values are ignored.
 */
final class PlaybackHandler extends Handler {
	private MySquareDetailActivity.DetailAdapter adapter;

	PlaybackHandler(MySquareDetailActivity.DetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			MySquareDetailActivity.DetailAdapter.handleVoiceResult(adapter, (ReplyEntity) msg.obj,
					true);
		} else if (msg.what == 1) {
			MySquareDetailActivity.DetailAdapter.handleVoiceResult(adapter, (ReplyEntity) msg.obj,
					false);
		}
	}
}
