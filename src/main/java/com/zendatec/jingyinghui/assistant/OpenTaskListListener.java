package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class OpenTaskListListener implements View.OnClickListener {
	private MyAssistantActivity activity;

	OpenTaskListListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the task list without passing any extras.
		Intent intent = new Intent(activity, MyTaskListActivity.class);
		activity.startActivity(intent);
	}
}
