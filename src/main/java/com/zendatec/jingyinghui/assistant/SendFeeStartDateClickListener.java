package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Opens the date picker that writes into endTimeText.
 */
final class SendFeeStartDateClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeStartDateClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SendAssistantFeeActivity.showDatePicker(this.activity, this.activity.endTimeText);
	}

}
