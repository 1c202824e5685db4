/*
 * Handles the reply to a publish-task save and keeps the submitted text values so they can be
 * stored once the save succeeds. On code 2000 it builds or updates the activity's editingOrder,
 * sets it as the OK result and starts the delayed finish. Code 2005 opens the ID-card upload
 * prompt, and any other code shows the server message. Nothing happens when the activity is
 * already finishing.
 */
package com.zendatec.jingyinghui.activity.task;

import android.app.Activity;
import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.OrderEntity;

final class PublishTaskCallback implements ModelStatusCallback
{
    /**
     * These hold the values given to submitTask, kept to be written into editingOrder after a
     * successful save.
     */
    private final String taskTitle;
    private final String taskDescription;
    private final String contactName;
    private final String contactPhone;
    private final String regionName;
    private final String categoryName;
    private final String payType;
    private final String budget;
    private final String deadline;

    private PublishTaskActivity activity;

    PublishTaskCallback(PublishTaskActivity activity, String taskTitle, String taskDescription, String contactName, String contactPhone,
	    String regionName, String categoryName, String payType, String budget, String deadline)
    {
	this.activity = activity;
	this.taskTitle = taskTitle;
	this.taskDescription = taskDescription;
	this.contactName = contactName;
	this.contactPhone = contactPhone;
	this.regionName = regionName;
	this.categoryName = categoryName;
	this.payType = payType;
	this.budget = budget;
	this.deadline = deadline;
    }

    @Override
    public final void onModelResult(ApiRequest origin, boolean ok, String message)
    {
	// A finishing activity gets no handler message, toast or result.
	if (!activity.isFinishing())
	{
	    // Message 1 is sent before the result is checked, so the handler hears of failed replies
	    // as well.
	    activity.uiHandler.sendEmptyMessage(1);
	    // The cast relies on origin being the SavePublishTaskRequest built in submitTask.
	    SavePublishTaskRequest.SavePublishTaskResult result = (SavePublishTaskRequest.SavePublishTaskResult) ((SavePublishTaskRequest) origin)
		    .getResult();
	    if (null != result && result.level == 2000)
	    {
		JingYingHuiApplication.showToast(result.label);
		// A new task gets a fresh OrderEntity for the current user, with publisherFlag 1, status 0
		// and the reply's order number. An edited order keeps its existing values for these
		// fields.
		if (null == activity.editingOrder)
		{
		    activity.editingOrder = new OrderEntity();
		    activity.editingOrder.custId = JingYingHuiApplication.appPrefs.getCustId();
		    activity.editingOrder.custName = JingYingHuiApplication.userData.getCustName();
		    activity.editingOrder.publisherFlag = 1;
		    activity.editingOrder.status = 0;
		    activity.editingOrder.orderNo = result.ordersNo;
		}
		activity.editingOrder.categoryId = activity.categoryId;
		// The constructor arguments are stored in OrderEntity fields of other names, for example
		// the deadline goes into price. The callers depend on this mapping, so keep the order
		// as it is.
		activity.editingOrder.categoryName = taskTitle;
		activity.editingOrder.priceType = activity.typeId;
		activity.editingOrder.provinceId = taskDescription;
		activity.editingOrder.cityId = contactName;
		activity.editingOrder.region = activity.regionName;
		activity.editingOrder.address = contactPhone;
		activity.editingOrder.title = regionName;
		activity.editingOrder.memo = categoryName;
		activity.editingOrder.startDate = payType;
		activity.editingOrder.endDate = budget;
		activity.editingOrder.price = deadline;
		// personCount is read from addressInput when the reply arrives rather than captured at
		// submit, so any edit made in between is included.
		activity.editingOrder.personCount = activity.addressInput.getText().toString();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("order", activity.editingOrder);
		// The updated order is returned to the caller under the "order" extra before the delayed
		// finish starts.
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finishWithDelay();
	    }
	    else if (null != result)
	    {
		// A null result falls through both branches and shows nothing, while any failing code
		// other than 2005 shows its label through showToastIfNetwork.
		if (result.level == 2005)
		    PublishTaskActivity.showUploadIdCardDialog(activity, result.label);
		else
		    JingYingHuiApplication.getInstance().showToastIfNetwork(result.label);
	    }
	}
    }

    @Override
    public final void onStatus(boolean ok, String message)
    {
	// Connection failures show a fixed connect-error toast unless the activity is finishing.
	if (!activity.isFinishing())
	    JingYingHuiApplication.getInstance().showToastIfConnected(R.string.login_toast_connect_error);
    }

}
