/*
 * Opens a profile screen for a tapped row of the assistant list. The row's item is read from the
 * adapter wrapped inside the list's header adapter, and the target screen depends on whether the
 * item's id equals the signed-in customer id kept in the app preferences.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.personal.MeDetailActivity;

final class AssistantItemClickListener implements AdapterView.OnItemClickListener {
	private AssistantListActivity activity;
	
	AssistantItemClickListener(AssistantListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The list's adapter must be a HeaderViewListAdapter, or this cast throws
		// ClassCastException.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
		ListAdapter assistantAdapter = headerViewListAdapter.getWrappedAdapter();
		AssistantEntity item = (AssistantEntity) assistantAdapter.getItem(pos);
		
		Intent intent = new Intent();
		// For the user's own row, user type 6 opens the company authentication form and any other
		// type opens the own-profile screen. Any other row opens that user's detail screen with
		// the id passed as "custId".
		if (item.id.equals(JingYingHuiApplication.appPrefs.getCustId())) {
			if (JingYingHuiApplication.appPrefs.getUserType() == 6) // 跳转到企业认证
				intent.setClass(activity, CompanyAuthApplyActivity.class);
			else
				intent.setClass(activity, MeDetailActivity.class);
		} else { 
			intent.setClass(activity, UserDetailActivity.class);
			intent.putExtra("custId", item.id);
		}
		activity.startActivity(intent);
	}
}
