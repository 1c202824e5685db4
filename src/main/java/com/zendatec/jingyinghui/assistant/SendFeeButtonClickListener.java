/*
 * Passes the button tap to closeAfterDelay on the fee activity, which decides when the screen
 * closes.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SendFeeButtonClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeButtonClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.closeAfterDelay();
	}

}
