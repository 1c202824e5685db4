package com.zendatec.jingyinghui.assistant;

import android.text.TextUtils;
import android.widget.TextView;

import com.zendatec.jingyinghui.callbacks.FiveStringListener;

/**
 * Writes the picked time into its view as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when the picker
 * gives an hour and minute (hour mode), then recomputes the fee.
 */
final class SendFeeTimePickCallback implements FiveStringListener {

	private SendAssistantFeeActivity activity;
	private final TextView view;

	SendFeeTimePickCallback(SendAssistantFeeActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onDataReady(String year, String month, String day, String hour, String minute) {
		// Parts are joined as given; no zero padding is added here.
		String text = year + "-" + month + "-" + day;
		// Only hour is tested; minute is appended as given.
		if (!TextUtils.isEmpty(hour)) {
			text = text + " " + hour + ":" + minute;
		}
		view.setText(text);
		activity.calculateFee();
	}
}
