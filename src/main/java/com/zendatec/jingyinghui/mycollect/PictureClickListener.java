/*
 * Opens the picture viewer for the favorite loaded by MyCollectContentDetailActivity, passing the
 * full-size URL and the sender's id and name. Nothing happens when the record has no picture URL.
 */
package com.zendatec.jingyinghui.mycollect;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class PictureClickListener implements View.OnClickListener {

	private MyCollectContentDetailActivity activity;

	PictureClickListener(MyCollectContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.item.url)) {
			String url = activity.item.url;
			// Uses the same /s.jpg to o.jpg swap that the detail screen uses for display.
			if (!TextUtils.isEmpty(url) && url.indexOf("/s.jpg") >= 0) {
				url = url.replace("s.jpg", "o.jpg");
			}
			// Each list holds one entry: imgList gets the full-size URL, and imgListSmall gets the
			// URL as stored.
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> listSmall = new ArrayList<String>();
			Intent i = new Intent(activity, PictureShowActivity.class);
			i.putExtra("content", url);
			i.putExtra("cust_id", String.valueOf(activity.item.size));
			i.putExtra("cust_name", activity.item.md5);
			list.add(url);
			if(!TextUtils.isEmpty(activity.item.url)) {
				listSmall.add(activity.item.url);
			}
			i.putStringArrayListExtra("imgList", list);
			i.putStringArrayListExtra("imgListSmall", listSmall);
			activity.startActivity(i);
		}
	}
}
