package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private GiveAssistantTipActivity activity;

	SubmitClickListener(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hands the submit action to the activity.
		activity.submit();
	}
}
