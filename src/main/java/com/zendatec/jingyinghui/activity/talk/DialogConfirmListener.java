package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.friend.DeleteFriendRequest;

/**
 * Confirms friend deletion: closes the dialog, shows progress and sends the delete request for the
 * shown user.
 */
final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	UserDetailActivity activity;

	DialogConfirmListener(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Dismissing first means the dialog cannot be tapped again while the request runs.
		dialog.dismiss();
		activity.loadingView.setVisibility(View.VISIBLE);
		// Assumes userInfo is loaded; a null userInfo would throw here.
		DeleteFriendRequest dfr = new DeleteFriendRequest(activity.userInfo.custId);
		// The task runs with mode 0, and its result goes to FriendDeleteCallback, which is given
		// this listener.
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(dfr).setMode(0), new FriendDeleteCallback(this));
	}
}
