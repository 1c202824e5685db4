/*
 * Opens the activity's time picker for the start time, passing startTimeText as the view it works
 * on.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SendFeeStartDateClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeStartDateClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.showTimePicker(this.activity.startTimeText);
	}

}
