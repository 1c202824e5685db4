package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Closes the apply screen when clicked.
 */
final class CloseClickListener2 implements View.OnClickListener {

	private ApplyAssistantActivity activity;

	CloseClickListener2(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
