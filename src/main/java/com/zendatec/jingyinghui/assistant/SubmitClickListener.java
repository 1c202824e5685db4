package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private GiveAssistantTipActivity activity;

	SubmitClickListener(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the tip screen (the listener sits on the close button).
		activity.finishWithDelay();
	}
}
