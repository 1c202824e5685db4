/*
 * Click handler that opens SetActivity, using the fragment's activity field as the Intent context;
 * it leaves the overlay as it is and passes no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.personal.SetActivity;

final class MeSettingsListener implements View.OnClickListener {
	private MeFragment fragment;

	MeSettingsListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent itSetting = new Intent(fragment.activity, SetActivity.class);
		fragment.startActivity(itSetting);
	}
}
