/*
 * A Runnable that, when run, calls startPlaying with 0 and true on the stored PlayRecordView.
 */
package com.zendatec.jingyinghui.square;

import com.zendatec.jingyinghui.views.PlayRecordView;

final class PlayStopRunnable implements Runnable {
	private final PlayRecordView view;
	
	PlayStopRunnable(PlayRecordView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		this.view.startPlaying(0, true);
	}
}
