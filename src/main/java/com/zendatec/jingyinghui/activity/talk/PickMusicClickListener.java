/*
 * Starts the local music picker with "is_music" set to true under request code 100, so its result
 * comes back to the choose-file activity through onActivityResult.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class PickMusicClickListener implements View.OnClickListener {

	private ChooseSendFileActivity activity;

	PickMusicClickListener(ChooseSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("is_music", true);
		intent.setClass(activity, LocalMusicActivity.class);
		activity.startActivityForResult(intent, 100);
	}

}
