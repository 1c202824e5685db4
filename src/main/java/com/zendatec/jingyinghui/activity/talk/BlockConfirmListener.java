/*
 * Confirm-button handler for the block dialog: it dismisses the dialog first, then passes the
 * parent listener's detail activity to UserDetailActivity.deleteFriend.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class BlockConfirmListener implements android.content.DialogInterface.OnClickListener{
	
	private BlockClickListener parent;
	
	BlockConfirmListener(BlockClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserDetailActivity.deleteFriend(parent.activity);
	}
}
