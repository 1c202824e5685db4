/*
 * Starts the image source the user picked for the assistant application. Index 0 opens the camera
 * with a single 960 by 960 size option. Any other index opens the gallery picker, limited to one
 * photo.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

final class ApplyImagePickCallback implements IndexSelectListener {
	private ApplyAssistantActivity activity;

	ApplyImagePickCallback(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int index) {
		if (index == 0) {
			// The size list lives on the activity and is cleared first, so repeated picks do not
			// pile up entries and the camera always gets exactly one size.
			activity.sizeOptions.clear();
			Intent intent = new Intent(this.activity, CameraActivity.class);

			activity.sizeOptions.add(new Size(960, 960, ""));

			Bundle bundle = new Bundle();
			// Works because the list is an ArrayList, which is Serializable.
			bundle.putSerializable("size", activity.sizeOptions);
			intent.putExtras(bundle);

			this.activity.startActivityForResult(intent, 110);
		} else {
			Intent intent = new Intent(this.activity, PhotoActivity.class);
			intent.putExtra("max_select_count", 1);
			// Request codes 110 and 111 let the activity's result handler tell a camera shot from
			// a gallery pick.
			this.activity.startActivityForResult(intent, 111);
		}
	}
}
