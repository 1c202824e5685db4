/*
 * Handles the choice made in the photo-source picker of the publish screen. Index 0 opens the
 * camera with request code 110, and any other index opens the gallery with code 111.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class PublishPickerListener implements IndexSelectListener {

	private PublishSkillActivity activity;
	
	PublishPickerListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if(index == 0) {
			// sizes is cleared first, so the camera receives exactly one 960 by 960 size.
			activity.sizes.clear();
			Intent intent = new Intent(activity,CameraActivity.class);
			activity.sizes.add(new Size(960,960,""));
			Bundle b = new Bundle();
			b.putSerializable("size", activity.sizes);
			intent.putExtras(b);
			activity.startActivityForResult(intent, 110);
		}else {
			Intent intent;
			// pickMode 0 allows a single photo. Otherwise up to 9 photos are allowed, and
			// pickedCount is passed as selected_count.
			if(activity.pickMode == 0) {
				intent = new Intent(activity,PhotoActivity.class);
				intent.putExtra("max_select_count", 1);
			}else {
				intent = new Intent(activity,PhotoActivity.class);
				intent.putExtra("selected_count", activity.pickedCount);
				intent.putExtra("max_select_count", 9);
			}
			activity.startActivityForResult(intent, 111);
		}
	}
}
