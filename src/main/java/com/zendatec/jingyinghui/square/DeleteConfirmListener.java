/*
 * Confirm button for an ActionSpan's dialog: it dismisses the dialog, then calls loadDynamicById
 * with the reply id, list position and reply index that the span holds.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private MySquareDetailActivity.ActionSpan holder;

	DeleteConfirmListener(MySquareDetailActivity.ActionSpan actionSpan) {
		this.holder = actionSpan;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.holder.activity
				.loadDynamicById(this.holder.entity.replyId, this.holder.position, this.holder.replyIndex);
	}
}
