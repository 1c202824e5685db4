/*
 * Opens the picture viewer on a feed's first picture, passing the author's id and name.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class OpenPictureListener implements View.OnClickListener {
	private final DynamicFeed feed;
	private DynamicActivity.ActivityRef activityRef;

	OpenPictureListener(DynamicActivity.ActivityRef activityRef, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.feed = feed;
	}

	@Override
	public final void onClick(View v) {
		activityRef.activity.hidePopup();

		// Only pictures.get(0) is used, so the feed must hold at least one picture; a feed with
		// four pictures still sends one-element lists.
		Intent intent = new Intent(activityRef.activity, PictureShowActivity.class);
		intent.putExtra("cust_id", feed.custId);
		intent.putExtra("cust_name", feed.custName);
		intent.putExtra("content", feed.pictures.get(0).bigUrl);
		// The big and small lists stay parallel: index 0 in each refers to the same picture.
		ArrayList<String> picturesBig = new ArrayList<String>();
		ArrayList<String> picturesSmall = new ArrayList<String>();

		picturesBig.add(feed.pictures.get(0).bigUrl);
		picturesSmall.add(feed.pictures.get(0).smallUrl);
		intent.putStringArrayListExtra("imgList", picturesBig);
		intent.putStringArrayListExtra("imgListSmall", picturesSmall);

		activityRef.activity.startActivity(intent);
	}
}
