/*
 * Opens a user's page from a clicked view whose tag holds that user's id as a decimal string.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ProfileClickListener implements View.OnClickListener {
	private MySquareDetailActivity activity;

	ProfileClickListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String cid = (String)v.getTag();
		// A null or non-numeric tag makes Long.valueOf throw NumberFormatException.
		activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(cid)));
	}
}
