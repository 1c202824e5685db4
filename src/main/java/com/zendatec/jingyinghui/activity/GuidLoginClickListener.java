/*
 * Click handler on the guide screen that starts LoginRegisterActivity and then finishes
 * GuidActivity, which removes the guide from the back stack.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.login.LoginRegisterActivity;

/**
 * 
 * 直接登录
 * **/
final class GuidLoginClickListener implements View.OnClickListener {
	
	private GuidActivity activity;

	GuidLoginClickListener(GuidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
		activity.finish();
	}
}
