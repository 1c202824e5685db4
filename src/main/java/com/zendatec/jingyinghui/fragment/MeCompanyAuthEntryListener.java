package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;

/**
 * A second entry to company authentication; unlike the overlay items it leaves the overlay as it
 * is.
 */
final class MeCompanyAuthEntryListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeCompanyAuthEntryListener(MeFragment paramMeFragment) {
		fragment = paramMeFragment;
	}
	
	public final void onClick(View paramView) {
		Intent itCompanyAuth = new Intent(fragment.activity, CompanyAuthApplyActivity.class);
		fragment.startActivity(itCompanyAuth);
	}
}
