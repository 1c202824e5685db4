/*
 * Click listener that closes the assistant screen by finishing its activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyAssistantCloseListener implements View.OnClickListener {
	private MyAssistantActivity activity;

	MyAssistantCloseListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
