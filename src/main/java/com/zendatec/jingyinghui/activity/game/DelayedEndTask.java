/*
 * Runnable that WheelEndListener posts after the last wheel stops; it reaches the activity through
 * that listener and shows the result.
 */
package com.zendatec.jingyinghui.activity.game;

final class DelayedEndTask implements Runnable {
	private WheelEndListener parent;

	DelayedEndTask(WheelEndListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.activity.showResult();
	}
}
