/*
 * Cancels renaming: it calls markFinished on the activity, hides the soft keyboard, then closes
 * the screen without setting a result itself.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class NickNameCancelListener implements View.OnClickListener {
	private UpdateNickNameActivity activity;

	NickNameCancelListener(final UpdateNickNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		UpdateNickNameActivity.markFinished(activity);
		activity.hideKeyboard();
		activity.finish();
	}
}
