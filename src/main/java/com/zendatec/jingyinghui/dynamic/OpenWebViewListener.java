/*
 * A click on a feed opens WebViewActivity, with the feed url and the author's id and name as
 * extras.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;

final class OpenWebViewListener implements View.OnClickListener {
	private final DynamicFeed feed;
	private DynamicActivity.ActivityRef activityRef;

	OpenWebViewListener(DynamicActivity.ActivityRef activityRef, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.feed = feed;
	}

	@Override
	public final void onClick(View v) {
		Intent openIntent = new Intent(activityRef.activity, WebViewActivity.class);

		// feed.url is passed as it stands; a null url arrives at the web screen as a null extra.
		openIntent.putExtra("url", feed.url);
		openIntent.putExtra("cust_id", feed.custId);
		openIntent.putExtra("cust_name", feed.custName);

		activityRef.activity.startActivity(openIntent);
	}
}
