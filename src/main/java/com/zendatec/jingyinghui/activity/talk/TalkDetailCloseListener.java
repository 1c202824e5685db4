/*
 * Closes the talk detail screen on click, without setting a result itself.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkDetailCloseListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	TalkDetailCloseListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
