/*
 * Dialog action for a reply: it dismisses the dialog, then asks the outer activity to load
 * dynamics for the stored user id with its current selectedPosition and selectedReplyIndex.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class FriendActionDialogListener implements DialogInterface.OnClickListener {

	private UserDynamicActivity.ReplySpan owner;
	private final String userId;

	FriendActionDialogListener(UserDynamicActivity.ReplySpan owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Both indexes are read when the button is tapped, not when the listener is built.
		owner.outer.loadDynamicById(userId,
				owner.outer.selectedPosition, owner.outer.selectedReplyIndex);
	}

}
