package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import java.util.TimerTask;

/**
 * Fires message 6 if the scroll position is still the one captured and is not negative.
 */
final class TalkDetailScrollTask extends TimerTask {
	private final int scrollY;
	private TalkScrollListener parent;

	TalkDetailScrollTask(final TalkScrollListener parent, final int y) {
		super();
		this.parent = parent;
		scrollY = y;
	}

	@Override
	public final void run() {
		if (parent.activity.zeroCounter == scrollY && parent.activity.zeroCounter >= 0) {
			Message localMessage = parent.activity.messageHandler.obtainMessage();
			localMessage.what = 6;
			parent.activity.messageHandler.sendMessage(localMessage);
		}
		// Clears the shared timer; this assumes the listener has not replaced it in the meantime.
		parent.activity.timer.cancel();
		parent.activity.timer = null;
	}
}
