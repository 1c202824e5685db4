package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the user's dynamic list, passing id, name and the classmates flag.
 */
final class OpenUserDynamicListener implements View.OnClickListener {
	private UserDetailActivity activity;

	OpenUserDynamicListener(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Needs both a non-empty custId and loaded userInfo, since the name comes from userInfo.
		if (!TextUtils.isEmpty(activity.custId) && activity.userInfo != null) {
			Intent localIntent = new Intent(activity, UserDynamicActivity.class);
			localIntent.putExtra("cust_id", activity.custId);
			localIntent.putExtra("cust_name", activity.userInfo.name);
			localIntent.putExtra("isClassmates", activity.isClassmates);
			activity.startActivity(localIntent);
		}
	}
}
