/*
 * Applies the results of the paged skill list request to SkillActivity. Page 1 replaces the
 * adapter's items and later pages are appended. pageNumber advances only when a page returned
 * skills, while an empty or null list turns load-more off. Status reports and failed results show
 * the loading view's error state, and both paths end the pull-to-refresh.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SkillListCallback implements ModelStatusCallback {

	private SkillActivity activity;
	
	SkillListCallback(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatus(boolean isSuccessful, String label) {
		activity.contentView.setVisibility(View.GONE);
		// The toast appears only when the request failed; the error state is shown in either case.
		if(isSuccessful == false) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.common_http_error);
		}
		activity.loadingView.showError();
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onModelResult(ApiRequest request, boolean isSuccessful, String message) {
		activity.contentView.setVisibility(View.GONE);
		SkillListRequest.SkillListResult result = (SkillListRequest.SkillListResult) ((SkillListRequest)request).getResult();
		activity.listView.onRefreshComplete();
		if(result != null && result.level == 2000) {
			if(result.skills != null)
			{
				if(activity.adapter == null) {
					activity.initAdapter();
				}
				
				// Load-more is switched back on for page 1, since an earlier empty page may have
				// turned it off.
				if(activity.pageNumber == 1) {
					activity.adapter.setItems(result.skills);
					activity.listView.setLoadMoreEnabled(true);
				}else {
					activity.adapter.addItems(result.skills);
				}
				
				// For example, page 1 with 10 skills moves pageNumber to 2 for the next load,
				// while an empty page stops further loading.
				if(result.skills.size() > 0)
					activity.pageNumber++;
				else
					activity.listView.setLoadMoreEnabled(false);
			}
			else {
				activity.listView.setLoadMoreEnabled(false);
			}
			activity.loadingView.setVisibility(View.GONE);
		}else {
			activity.loadingView.showError();
			if(result != null && result.label != null) {
				JingYingHuiApplication.showToast(result.label);
			}
		}
	}
}
