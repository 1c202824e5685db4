/*
 * Handles the response to a request that deletes one comment of a square item in the detail
 * screen. A result with level 2000 removes the comment at childPosition from the item at
 * groupPosition and redraws the list. Any other non-null result shows its label, and a request
 * that fails to complete shows an error toast.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class DeleteItemCallback implements ModelStatusCallback {
	private MySquareDetailActivity activity;
	/**
	 * Both positions are captured when the request is sent and used unchanged on response, so they
	 * must still point at the same item and comment when the reply arrives.
	 */
	private final int groupPosition;
	private final int childPosition;

	DeleteItemCallback(MySquareDetailActivity activity,
			int groupPosition, int childPosition) {
		this.activity = activity;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public final void onModelResult(final ApiRequest request, boolean isMock, String msg) {
		DeleteRequest req = (DeleteRequest) request;
        BaseInfo info = req.getResult2();

        if(info != null && info.level == 2000) {
        	JingYingHuiApplication.showToast(activity.getResources().getString(R.string.msg_deleted_successfuly));
        			((SquareInfo)activity.adapter.getItem(groupPosition)).comments.remove(childPosition);
        		activity.adapter.notifyDataSetChanged();
        } else if(info != null) {
        	JingYingHuiApplication.showToast(info.label);
        }
	}

	@Override
	public final void onStatus(boolean isMock, String msg) {
        // Failure path: the delete error string is passed to showToastIfConnected whatever isMock
        // is, and the list is left unchanged.
        JingYingHuiApplication.getInstance().showToastIfConnected(R.string.toast_delete_dynamic_error);
	}
}
