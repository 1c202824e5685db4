/*
 * Opens PublishTaskActivity's date picker for provinceView; the submit listener later reads
 * provinceView's text as the task's start date.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class PublishTaskStartDateListener implements View.OnClickListener {

	private PublishTaskActivity activity;

	PublishTaskStartDateListener(final PublishTaskActivity theActivity){
		this.activity = theActivity;
	}

	@Override
	public void onClick(View v) {
		PublishTaskActivity.showDatePicker(activity, activity.provinceView);
	}

}
