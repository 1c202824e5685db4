/*
 * Click handler that opens CompanyAuthApplyActivity, using the fragment's activity field as the
 * Intent context, with the same behavior as MeCompanyAuthEntryListener.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;

final class MeCompanyAuthListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeCompanyAuthListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent itCompanyAuth = new Intent(fragment.activity, CompanyAuthApplyActivity.class);
		fragment.startActivity(itCompanyAuth);
	}
}
