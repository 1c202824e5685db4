package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

/**
 * Deletes the feed at the row position once the user confirms.
 */
final class DeleteFeedConfirmListener implements DialogInterface.OnClickListener {
	private DynamicActivity activity;
	private final int position;

	DeleteFeedConfirmListener(DynamicActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the request starts. The row itself stays until the server
		// agrees.
		dialog.dismiss();
		// The handler's message 1 removes the row at selectedPosition once the server agrees.
		activity.selectedPosition = position;
		activity.deleteFeed(position);
	}
}
