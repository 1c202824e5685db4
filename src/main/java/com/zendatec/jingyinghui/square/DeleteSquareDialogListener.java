/*
 * Confirm button that dismisses the dialog, then sends a ClearNoticeRequest for the activity's
 * moduleId through the shared TaskManager in mode 0. DeleteSquareCallback handles the reply.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.request.notice.ClearNoticeRequest;

final class DeleteSquareDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * Package-visible so that DeleteSquareCallback can reach the list screen through this
	 * listener.
	 */
	SquareListActivity activity;

	DeleteSquareDialogListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ClearNoticeRequest request = new ClearNoticeRequest(
				String.valueOf(this.activity.moduleId));
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request).setMode(0),
				new DeleteSquareCallback(this));
	}
}
