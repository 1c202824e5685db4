/*
 * Click handler on MeFragment that picks the screen to open from the user type stored in app
 * preferences. Type 6 opens CompanyAuthApplyActivity, and every other type opens MeDetailActivity.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.personal.MeDetailActivity;

final class MeDetailClickListener implements View.OnClickListener {
	private MeFragment fragment;
	MeDetailClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent;
		// The type is read on each click, so a change in preferences takes effect on the next tap
		// without the listener being rebuilt.
		if(JingYingHuiApplication.appPrefs.getUserType()==6) {
			intent = new Intent(fragment.activity, CompanyAuthApplyActivity.class);
			fragment.startActivity(intent);
		} else {
			intent = new Intent(fragment.activity, MeDetailActivity.class);
			fragment.startActivity(intent);
		}
	}
	
}
