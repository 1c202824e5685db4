/*
 * Timer task that drives the win animation: each run while winAnimTick is 7 or less asks the UI
 * handler for message 6, which shows the frame named game_winning_img plus the tick.
 */
package com.zendatec.jingyinghui.activity.game;

import java.util.Timer;
import java.util.TimerTask;

final class FlashTimerTask extends TimerTask {
	private GameActivity activity;
	private final Timer timer;

	FlashTimerTask(GameActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public final void run() {
		// If the tick starts at 0, runs 0 through 7 post eight frames and the run that sees 8
		// stops the timer.
		if (activity.winAnimTick > 7) {
			timer.cancel();
			timer.purge();
		} else {
			activity.uiHandler.sendEmptyMessage(6);
		}
		activity.winAnimTick++;
	}
}
