/*
 * Opens PhotoActivity to pick pictures, with a limit of nine set through the max_select_count
 * extra, and expects a result with request code 111.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.photo.PhotoActivity;

/**
 * 打开图片点击时监听
 *
 */
final class OpenPhotoClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    OpenPhotoClickListener(MessageListActivity act) {
        this.activity = act;
    }

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra("max_select_count", 9);
		activity.startActivityForResult(intent, 111);
	}
}
