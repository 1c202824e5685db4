/*
 * Opens a feed item's single picture in PictureShowActivity. It passes the author's id and name,
 * the first picture's big URL as content, and one-element big and small URL lists. The item must
 * have at least one picture, since index 0 is read unconditionally.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

// 查看单张图片详细
final class DynamicPictureClickListener implements View.OnClickListener {
	private UserDynamicActivity.DynamicAdapter holder;
	private final DynamicFeed item;
	
	DynamicPictureClickListener(UserDynamicActivity.DynamicAdapter holder, DynamicFeed item) {
		this.holder = holder;
		this.item = item;
	}

	public final void onClick(View view) {
		holder.activity.hideKeyboard();

		// 查看大图
		Intent intent = new Intent(holder.activity, PictureShowActivity.class);
		intent.putExtra("cust_id", item.custId);
		intent.putExtra("cust_name", item.custName);
		intent.putExtra("content", item.pictures.get(0).bigUrl);

		// 保存大小图URL
		ArrayList<String> imgUrls = new ArrayList<String>();
		ArrayList<String> smallImgUrls = new ArrayList<String>();
		imgUrls.add(item.pictures.get(0).bigUrl);
		smallImgUrls.add(item.pictures.get(0).smallUrl);

		// Both lists stay index-aligned, so entry 0 of each refers to the same picture.
		intent.putStringArrayListExtra("imgList", imgUrls);
		intent.putStringArrayListExtra("imgListSmall", smallImgUrls);

		holder.activity.startActivity(intent);
	}
}
