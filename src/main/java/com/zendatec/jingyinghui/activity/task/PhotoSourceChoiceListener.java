package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

/**
 * The picture source chooser of showTypeChooser: index 0 ("pick from gallery") opens the gallery
 * with one picture at most (request 111), index 1 ("take photo") the camera at 960x960 (request
 * 110).
 */
final class PhotoSourceChoiceListener implements IndexSelectListener {
	private CompanyAuthApplyActivity activity;

	PhotoSourceChoiceListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int index) {
		// Any index other than 0 opens the camera.
		if (index == 0) {
			Intent intent = new Intent(this.activity, PhotoActivity.class);
			intent.putExtra("max_select_count", 1);
			this.activity.startActivityForResult(intent, 111);
		} else {
			// The list is cleared first so only one 960x960 size is sent each time.
			activity.sizes.clear();
			activity.sizes.add(new Size(960, 960, ""));
			Intent intent = new Intent(this.activity, CameraActivity.class);
			Bundle bundle = new Bundle();
			// The activity's sizes list goes under the key "size" as a Serializable, so its
			// element type must be serializable.
			bundle.putSerializable("size", activity.sizes);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, 110);
		}
	}
}
