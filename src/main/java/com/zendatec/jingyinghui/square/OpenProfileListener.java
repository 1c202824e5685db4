/*
 * Parses a SquareInfo's custId as a long and starts, from the adapter's activity, the intent the
 * application builds for that user. A non-numeric custId makes Long.parseLong throw
 * NumberFormatException.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class OpenProfileListener implements View.OnClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;

	OpenProfileListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info) {
		this.holder = squareAdapter;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = JingYingHuiApplication.getInstance()
				.createIntentForUser(Long.parseLong(this.info.custId));
		holder.activity.startActivity(intent);
	}
}
