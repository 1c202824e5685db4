/*
 * Handles the response to a like request for a square item in the detail screen. On a level 2000
 * result it builds a NameValue from the current user's customer id and nickname, puts it at the
 * front of the item's attachments and redraws the adapter. ReplyDialogClickListener later finds
 * this entry and stops a second attempt. A failed request shows a toast, while other results are
 * ignored.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.NameValue;
import com.zendatec.jingyinghui.request.LikeAndAddChatRequest;

import java.util.ArrayList;

final class SquareSendCallback implements ModelStatusCallback {
	private MySquareDetailActivity activity;
	/**
	 * The entry the request was sent for; it is updated in place, so the adapter shows the change
	 * after the redraw.
	 */
	private final SquareInfo item;

	SquareSendCallback(MySquareDetailActivity activity,
			SquareInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onModelResult(final ApiRequest request, boolean isMock, String msg) {
		LikeAndAddChatRequest req = (LikeAndAddChatRequest) request;
        BaseInfo info = req.getResult2();

        // Results that are null or have any other level are dropped without a message.
        if(info != null && info.level == 2000) {
        	NameValue nv = new NameValue();
        	nv.name = JingYingHuiApplication.appPrefs.getCustId();
    		nv.value = JingYingHuiApplication.userData.getNickname();
            JingYingHuiApplication.appPrefs.commit();
    		String url = AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getCustId(), 4);
            // A new list gets the entry as its only element, while an existing list gets it at
            // index 0, so the newest like comes first.
            if(item.attachments == null) {
            	item.attachments = new ArrayList<NameValue>();
            	item.attachments.add(nv);
            } else {
            	item.attachments.add(0, nv);
            }
            activity.adapter.notifyDataSetChanged();
        }
	}

	@Override
	public final void onStatus(boolean isMock, String msg) {
        // Shown for a failed request whatever isMock is; the attachments are left unchanged.
        JingYingHuiApplication.getInstance().showToastIfConnected(R.string.toast_do_like_error);
	}
}
