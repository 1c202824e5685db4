/*
 * Opens CameraActivity and passes it the photo sizes to produce, taken from the shared
 * activity.photoSizes list.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.entities.Size;

/**
 * 打开相机点击时监听
 *
 */
final class OpenCameraClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    OpenCameraClickListener(MessageListActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The list is cleared first so repeated clicks don't pile up entries; it always ends with
        // two sizes, small first, then medium.
        activity.photoSizes.clear();

        final Intent takePhotoIntent = new Intent(activity, CameraActivity.class);

        Size smallSize = new Size(240, 240, ".small"); // 缩略图
        Size mediumSize = new Size(720, 720, "");

        activity.photoSizes.add(smallSize);
        activity.photoSizes.add(mediumSize);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("size", activity.photoSizes);
        takePhotoIntent.putExtras(mBundle);
        // The result comes back to MessageListActivity's onActivityResult with request code 110.
        activity.startActivityForResult(takePhotoIntent, 110);
    }
}
