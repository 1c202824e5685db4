/*
 * Opens the user's dynamic feed and passes the customer id, the user's name and the classmates
 * flag.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class OpenUserDynamicListener implements View.OnClickListener {
	private UserDetailActivity activity;

	OpenUserDynamicListener(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Does nothing until a customer id exists and userInfo has loaded, because the name is
		// read from userInfo.
		if (!TextUtils.isEmpty(activity.custId) && activity.userInfo != null) {
			Intent intent = new Intent(activity, UserDynamicActivity.class);
			intent.putExtra("cust_id", activity.custId);
			intent.putExtra("cust_name", activity.userInfo.name);
			intent.putExtra("isClassmates", activity.isClassmates);
			activity.startActivity(intent);
		}
	}
}
