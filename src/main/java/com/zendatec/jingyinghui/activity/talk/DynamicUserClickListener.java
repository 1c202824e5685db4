/*
 * Tapping a feed author hides the keyboard and opens that user's screen through the application's
 * createIntentForUser.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;

final class DynamicUserClickListener implements View.OnClickListener {
	private UserDynamicActivity.DynamicAdapter holder;
	private final DynamicFeed item;
	
	DynamicUserClickListener(UserDynamicActivity.DynamicAdapter holder, DynamicFeed item) {
		this.holder = holder;
		this.item = item;
	}

	public final void onClick(View view) {
		holder.activity.hideKeyboard();

		// custId must hold a decimal long; Long.parseLong throws NumberFormatException for
		// anything else, including null.
		Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(Long.parseLong(item.custId));
		holder.activity.startActivity(intent);
	}
}
