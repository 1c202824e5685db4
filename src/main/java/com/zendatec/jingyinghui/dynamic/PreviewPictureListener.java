/*
 * Opens the picture viewer on one local image from the send screen and lists every selected path.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.views.PictureShowActivity;

final class PreviewPictureListener implements View.OnClickListener {

	private final String content;
	private SendDynamicActivity activity;

	PreviewPictureListener(SendDynamicActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PictureShowActivity.class);

		// content names the image that is shown first.
		intent.putExtra("content", content);
		intent.putExtra("cust_id", "10000");
		intent.putExtra("cust_name", activity.getResources().getString(R.string.app_default_name));
		// Both list extras get the same imagePaths list, so the large and small entries match by
		// index.
		intent.putStringArrayListExtra("imgList", activity.imagePaths);
		intent.putStringArrayListExtra("imgListSmall", activity.imagePaths);

		activity.startActivity(intent);
	}
}
