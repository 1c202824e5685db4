/*
 * Click handler that opens CompanyAuthApplyActivity, using the fragment's activity field as the
 * Intent context and adding no extras, just as MeCompanyAuthListener does.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;

final class MeCompanyAuthEntryListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeCompanyAuthEntryListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		Intent itCompanyAuth = new Intent(fragment.activity, CompanyAuthApplyActivity.class);
		fragment.startActivity(itCompanyAuth);
	}
}
