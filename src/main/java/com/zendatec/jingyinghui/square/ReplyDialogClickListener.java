/*
 * Popup click handler that scans the selected item's attachments for the current user's customer
 * id. It calls refreshItem only when that id is absent, otherwise shows a duplicate-reply toast,
 * and dismisses the popup in both cases.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.NameValue;

final class ReplyDialogClickListener implements View.OnClickListener {
	private MySquareDetailActivity activity;

	ReplyDialogClickListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean isLiked = false;
    	// A null attachments list counts as not found, so refreshItem runs.
    	if(activity.selectedItem.attachments != null) {
    		for (NameValue nv : activity.selectedItem.attachments) {
				// The scan continues after a match, so a repeated entry simply keeps isLiked true.
				if(nv.name.equals(JingYingHuiApplication.appPrefs.getCustId())) {
					isLiked = true;
				}
			}
    	}
    	if(!isLiked) {
    		activity.refreshItem();
    	} else {
    		JingYingHuiApplication.showToastById(R.string.duplicate_reply_to_same);
    	}
    	activity.popupWindow.dismiss();
	}
}
