/*
 * Starts the photo step chosen in a two-way picker: choice 0 opens the camera with a single 720 by
 * 720 target size, and any other choice opens the gallery limited to one image. Results come back
 * to the activity with request code 1 for the camera and 0 for the gallery.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.os.Bundle;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.Size;

final class PhotoSourceChoiceListener implements IndexSelectListener {
    private DynamicActivity activity;

    PhotoSourceChoiceListener(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    // Choice 0 takes a new photo with the camera, any other choice picks one from the gallery.
    @Override
    public final void onIndexSelected(int choice) {
        if (choice == 0) {
            // sizes is the activity's shared list; clearing it first leaves exactly one size in
            // the bundle.
            this.activity.sizes.clear();
            Intent i = new Intent(this.activity, CameraActivity.class);
            this.activity.sizes.add(new Size(720, 720, ""));
            Bundle b = new Bundle();
            b.putSerializable("size", this.activity.sizes);
            i.putExtras(b);
            this.activity.startActivityForResult(i, 1);
            return;
        }
        Intent it = new Intent(this.activity, PhotoActivity.class);
        it.putExtra("max_select_count", 1);
        this.activity.startActivityForResult(it, 0);
    }
}
