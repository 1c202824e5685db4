/*
 * Confirm button of a delete dialog: closes the dialog, then has the activity delete the stored
 * dynamic id.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

final class DeleteDynamicConfirmListener implements DialogInterface.OnClickListener {
	private final String dynamicId;
	private DynamicActivity.DynamicController controller;

	DeleteDynamicConfirmListener(DynamicActivity.DynamicController controller, String dynamicId) {
		this.controller = controller;
		this.dynamicId = dynamicId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The position and reply index are read from the activity at click time, not when the
		// dialog was built.
		controller.activity.deleteDynamic(dynamicId, controller.activity.selectedPosition, controller.activity.replyIndex);
	}
}
