/*
 * Player lifecycle callback for the detail activity. Both when playback starts and when it
 * finishes, it sets the activity's current record to playState 0 and redraws its playing view in
 * state 0.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.LifecycleCallback;

final class MyDetailRefreshListener implements LifecycleCallback {
	private MySquareDetailActivity activity;

	MyDetailRefreshListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// The record and the view are checked separately, because either can be null when nothing
		// has been played.
		if (activity.playingRecord != null)
			activity.playingRecord.playState = 0;
		if (activity.playingView != null)
			activity.playingView.setRecordState(0, true);
	}

	@Override
	public final void onFinish() {
		if (activity.playingRecord != null)
			activity.playingRecord.playState = 0;
		if (activity.playingView != null)
			activity.playingView.setRecordState(0, true);
	}
}
