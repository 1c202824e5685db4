/*
 * Handles the response to a request that deletes a whole entry from the detail screen. A result
 * with level 2000 removes the entry from the adapter by its itemId, a non-null result with any
 * other level shows its label, and a failed request shows an error toast.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class DeleteReplyCallback implements ModelStatusCallback {
	private MySquareDetailActivity activity;
	/**
	 * Identifier handed to adapter.removeItem on success; unlike list positions, it does not
	 * depend on the row order when the response arrives.
	 */
	private final int itemId;

	DeleteReplyCallback(MySquareDetailActivity activity,
			int itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public final void onModelResult(final ApiRequest request, boolean isMock, String msg) {
		DeleteRequest req = (DeleteRequest) request;
        BaseInfo info = req.getResult2();

        if(info != null && info.level == 2000) {
        	JingYingHuiApplication.showToast(activity.getResources().getString(R.string.msg_deleted_successfuly));
        	activity.adapter.removeItem(itemId);
        } else if(info != null) {
        	// A null result is dropped without any message.
        	JingYingHuiApplication.showToast(info.label);
        }
	}

	@Override
	public final void onStatus(boolean isMock, String msg) {
        // Shown for a failed request whatever isMock is; the adapter is not touched.
        JingYingHuiApplication.getInstance().showToastIfConnected(R.string.toast_delete_dynamic_error);
	}
}
