/*
 * Routes the picker dialog's choice to the camera or the album screen. Both return to
 * SendDynamicActivity.onActivityResult: request 1 reads "big_pic_filename" and request 0 reads
 * "gl_arr".
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

import java.util.ArrayList;

/**
 * Choice 0 takes a photo with the camera (request 1), any other picks photos from the album
 * (request 0), as many as the draft has room for.
 */
final class SendPictureSourceListener implements IndexSelectListener {
	private SendDynamicActivity activity;

	SendPictureSourceListener(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int choice) {
		if (choice == 0) {
			ArrayList<Size> sizes = new ArrayList<Size>();
			// A single 720x720 size with an empty suffix, matching the 720x720 limit applied again
			// before upload.
			sizes.add(new Size(720, 720, ""));
			Intent intent = new Intent(activity, CameraActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("size", sizes);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
			return;
		}
		Intent intent = new Intent(activity, PhotoActivity.class);
		// The album gets the cap of nine and the current count. With 7 chosen, for example, it can
		// leave room for 2. onActivityResult still stops adding at MAX_IMAGES.
		intent.putExtra("max_select_count", SendDynamicActivity.MAX_IMAGES);
		intent.putExtra("selected_count", activity.imagePaths.size());
		activity.startActivityForResult(intent, 0);
	}
}
