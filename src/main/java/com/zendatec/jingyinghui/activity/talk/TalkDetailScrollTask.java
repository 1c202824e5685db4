/*
 * Timer task that runs once scrolling has settled. If the activity's zeroCounter still equals the
 * position captured when the task was created, and is not negative, it posts message 6 to load
 * avatars.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class TalkDetailScrollTask extends TimerTask {
	private final int scrollY;
	private TalkScrollListener parent;
	private final Timer timer;

	TalkDetailScrollTask(final TalkScrollListener parent, final int y) {
		super();
		this.parent = parent;
		scrollY = y;
		// Captured now so run cancels the timer that scheduled this task, even after the shared
		// field is replaced.
		this.timer = parent.activity.timer;
	}

	@Override
	public final void run() {
		if (parent.activity.zeroCounter == scrollY && parent.activity.zeroCounter >= 0) {
			Message loadAvatarsMessage = parent.activity.messageHandler.obtainMessage();
			loadAvatarsMessage.what = 6;
			parent.activity.messageHandler.sendMessage(loadAvatarsMessage);
		}
		// Cancels only its own timer and clears the shared field only if no newer timer replaced it.
		if (timer != null) {
			timer.cancel();
			if (parent.activity.timer == timer) {
				parent.activity.timer = null;
			}
		}
	}
}
