/*
 * Opens WebViewActivity from the adapter's activity for a SquareInfo's url, passing custId and
 * custName as the "cust_id" and "cust_name" extras. Fields are read at click time, so changes to
 * the shared SquareInfo are picked up.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;

final class OpenWebListener implements View.OnClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;

	OpenWebListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info) {
		this.holder = squareAdapter;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(holder.activity,
				WebViewActivity.class);
		intent.putExtra("url", this.info.url);
		intent.putExtra("cust_id", this.info.custId);
		intent.putExtra("cust_name", this.info.custName);
		holder.activity.startActivity(intent);
	}
}
