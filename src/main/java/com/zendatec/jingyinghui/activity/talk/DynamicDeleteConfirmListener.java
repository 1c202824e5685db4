/*
 * Runs when the delete dialog is confirmed: it dismisses the dialog, stores the clicked row's
 * position from the view's tag on the activity, then passes that position to loadDynamicDetail.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.view.View;

// 点击确定回调
final class DynamicDeleteConfirmListener implements DialogInterface.OnClickListener {
	private DynamicDeleteClickListener holder;
	private final View view;
	
	DynamicDeleteConfirmListener(DynamicDeleteClickListener holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The tag must be an Integer; a missing tag fails on unboxing.
		holder.holder.activity.selectedPosition = (Integer) view.getTag();
		holder.holder.activity.loadDynamicDetail(holder.holder.activity.selectedPosition);
	}
}
