/*
 * A click on the publish control opens the send screen's picker dialog rather than submitting
 * anything.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class PublishClickListener implements View.OnClickListener {

	private SendDynamicActivity activity;

	PublishClickListener(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showPickerDialog();
	}
}
