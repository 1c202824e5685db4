/*
 * Opens the nickname editor for the current talk, passing targetId as talkId, and waits for its
 * result under request code 2.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class EditNameClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	EditNameClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(activity, UpdateNickNameActivity.class);
		intent.putExtra("talkId", activity.targetId);
		activity.startActivityForResult(intent, 2);
	}
}
