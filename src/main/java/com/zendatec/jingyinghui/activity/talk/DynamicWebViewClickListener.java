/*
 * Opens a link shared in a feed item in WebViewActivity, passing the item's url and the author's
 * id and name as extras.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;

// 点击链接显示
final class DynamicWebViewClickListener implements View.OnClickListener {
	private UserDynamicActivity.DynamicAdapter holder;
	private final DynamicFeed item;
	
	DynamicWebViewClickListener(UserDynamicActivity.DynamicAdapter holder, DynamicFeed item) {
		this.holder = holder;
		this.item = item;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(holder.activity, WebViewActivity.class);
		intent.putExtra("url", item.url);
		intent.putExtra("cust_id", item.custId);
		intent.putExtra("cust_name", item.custName);
		holder.activity.startActivity(intent);
	}
}
