/*
 * Acts on the photo source choice for the group avatar. Index 0 opens the camera screen with one
 * requested size, and any other index opens the gallery picker limited to one image. Results
 * return to the activity under request code 110 for the camera and 111 for the gallery.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

final class ImageChoiceCallback implements IndexSelectListener {
    private LaunchGroupActivity activity;

    ImageChoiceCallback(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int index) {
        // 0 takes a photo with the camera, anything else picks one from the gallery
        if (index == 0) {
            // The shared sizes list is cleared first so the camera receives exactly one 960 by 960
            // entry.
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
