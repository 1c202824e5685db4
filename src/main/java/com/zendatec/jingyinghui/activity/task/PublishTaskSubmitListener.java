/*
 * On submit, collects the text of the publish form's views and passes it, with the activity's
 * provinceId and cityId, to PublishTaskActivity.submitTask.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class PublishTaskSubmitListener implements View.OnClickListener {

    private PublishTaskActivity activity;

    PublishTaskSubmitListener(final PublishTaskActivity theActivity) {
    	this.activity = theActivity;
    }

    @Override
    public void onClick(final View v) {

    	String phone = this.activity.phoneInput.getText().toString();
    	String email = this.activity.emailInput.getText().toString();


    	// The start and end date listeners target provinceView and cityView, which is why these
    	// two views supply the dates.
    	String start = this.activity.provinceView.getText().toString();
    	String end = this.activity.cityView.getText().toString();
    	// Variable names differ from the views they read: contactInput feeds taskName and
    	// descriptionInput feeds price. Match by variable when changing the form.
    	String taskName = this.activity.contactInput.getText().toString();
        String taskRemarks = this.activity.titleInput.getText().toString();
        String ordersNo = this.activity.addressInput.getText().toString();
        String price = this.activity.descriptionInput.getText().toString();


    	PublishTaskActivity.submitTask(this.activity, taskName, start, end, phone, email, this.activity.provinceId,this.activity. cityId, taskRemarks, ordersNo, price);
    }

}
