/*
 * Dismisses the dialog whose button was clicked and then finishes the AssistantFeeDialogActivity
 * it was built with, so one tap closes both the dialog and the screen.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

final class AssistantFeeDialogDismissListener implements
		DialogInterface.OnClickListener {

	private AssistantFeeDialogActivity activity;

	AssistantFeeDialogDismissListener(AssistantFeeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.finish();
	}
}
