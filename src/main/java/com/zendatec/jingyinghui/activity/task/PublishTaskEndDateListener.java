/*
 * Opens PublishTaskActivity's date picker for cityView; the submit listener later reads cityView's
 * text as the task's end date.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class PublishTaskEndDateListener implements View.OnClickListener {

	private PublishTaskActivity activity;

	PublishTaskEndDateListener(final PublishTaskActivity theActivity){
		this.activity = theActivity;
	}

	@Override
	public void onClick(View v) {
		PublishTaskActivity.showDatePicker(activity, activity.cityView);
	}

}
