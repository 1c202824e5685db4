/*
 * Starts the image source the user picked for an ID card photo. Index 0 opens the camera with one
 * 960 by 960 size option passed under "size". Any other index opens the gallery picker limited to
 * one photo.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

final class IdCardPickerCallback implements IndexSelectListener {
	private UploadIDCardActivity activity;

	IdCardPickerCallback(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int index) {
		if (index == 0) {
			// Clearing the activity's shared size list first keeps exactly one entry per camera
			// launch.
			activity.sizes.clear();
			Intent intent = new Intent(activity, CameraActivity.class);

			activity.sizes.add(new Size(960, 960, ""));

			Bundle bundle = new Bundle();
			bundle.putSerializable("size", activity.sizes);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 110);
		} else {
			Intent intent = new Intent(activity, PhotoActivity.class);
			intent.putExtra("max_select_count", 1);
			activity.startActivityForResult(intent, 111);
		}
	}
}
