/*
 * Debounces scroll changes on TalkDetailActivity: each new scroll value cancels the pending Timer
 * and schedules a TalkDetailScrollTask 500 ms later, so the task runs only once scrolling pauses.
 * Values equal to zeroCounter are ignored.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.widget.MyScrollView;

import java.util.Timer;

final class TalkScrollListener implements MyScrollView.OnScrollChangedListener {
	final TalkDetailActivity activity;

	TalkScrollListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onScrollChanged(final int score) {
		if (activity.zeroCounter != score) {
			activity.zeroCounter = score;
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer.purge();
				activity.timer = null;
			}
			activity.timer = new Timer();
			// The period of 1,000,000,000 ms is about 11.6 days, so in practice each timer fires
			// once.
			activity.timer.schedule(new TalkDetailScrollTask(this, score), 500L, 1000000000L);
		}
	}
}
