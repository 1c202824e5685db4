/*
 * Counts wheel stops in lotteryStep: the first two stops play the short end sound, and the third
 * plays the final sound and, two seconds later, shows the result through DelayedEndTask.
 */
package com.zendatec.jingyinghui.activity.game;

import android.os.Handler;

import com.game.wheel.widgets.WheelListener;

final class WheelEndListener implements WheelListener {
	final GameActivity activity;

	WheelEndListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWheelEnd() {
		activity.lotteryStep++;
		// Sound is skipped while paused, but the delayed result is posted either way; new
		// Handler() posts on the looper of the thread calling onWheelEnd.
		if (activity.lotteryStep == 3) {
			if (!activity.paused)
				activity.playSound("tiger_endgame_sound2.mp3", false);
			new Handler().postDelayed(new DelayedEndTask(this), 2000);
		} else if (activity.lotteryStep == 1 || activity.lotteryStep == 2) {
			if (!activity.paused)
				activity.playSound("tiger_endgame_sound1.mp3", false);
		}
	}
}
