/*
 * Runs when the user confirms deletion in the long-press dialog: it shows the loading view and
 * sends a DeleteFavoriteRequest for the item's favorite id, leaving the rest to DeleteCallback.
 */
package com.zendatec.jingyinghui.mycollect;

import android.content.DialogInterface;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.entities.MediaInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private ItemLongClickListener owner;
	private final MediaInfo item;
	
	DeleteConfirmListener(ItemLongClickListener owner, final MediaInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyCollectActivity activity = owner.activity;
		activity.loadingView.setVisibility(View.VISIBLE);
		DeleteFavoriteRequest r = new DeleteFavoriteRequest(item.id);
		// The same id goes to the callback, so the local record can be removed once the server
		// replies with success.
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(r).setMode(0), new DeleteCallback(activity, item.id));
	}
}
