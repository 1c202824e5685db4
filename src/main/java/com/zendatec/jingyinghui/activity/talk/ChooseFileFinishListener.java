/*
 * Closes the choose-file screen on tap; this listener sets no result for the caller.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ChooseFileFinishListener implements View.OnClickListener {

	private ChooseSendFileActivity activity;

	ChooseFileFinishListener(ChooseSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();

	}

}
