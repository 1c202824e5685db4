/*
 * Starts the photo picker under request code 110, so its result reaches the choose-file activity's
 * onActivityResult.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.photo.PhotoActivity;

final class PickPhotoClickListener implements View.OnClickListener {

	private ChooseSendFileActivity activity;

	PickPhotoClickListener(ChooseSendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,
				PhotoActivity.class);
		// With no photos already chosen and a limit of one, the picker returns at most a single
		// image.
		intent.putExtra("selected_count", 0);
		intent.putExtra("max_select_count", 1);
		activity.startActivityForResult(intent, 110);
	}

}
