/*
 * Routes voice-download outcomes to the adapter, with arg1 as the list position. A message with
 * what 0 reports success and what 1 reports failure. Any other what value is ignored. It uses the
 * looper of the thread that creates it.
 */
package com.zendatec.jingyinghui.adapter;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	private ChatMessageAdapter owner;

	UpdateHandler(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		int position = msg.arg1;

		if (what == 0) {
			ChatMessageAdapter.onVoiceDownloaded(owner, position, true);
            return;
        }

        if (what == 1) {
        	ChatMessageAdapter.onVoiceDownloaded(owner, position, false);
            return;
        }
    }
}
