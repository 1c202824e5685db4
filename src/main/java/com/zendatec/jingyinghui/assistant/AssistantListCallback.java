/*
 * Applies the answer of the assistant search request to the list screen, one page at a time. Every
 * answer first ends the pull-to-refresh state and hides the progress view. A response with level
 * 2000 counts as success: page 1 replaces the list, later pages are appended, and pageIndex moves
 * forward only when a page has entries. A null or empty list turns off load-more. Any other
 * answer, or a status callback, shows the error state instead.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class AssistantListCallback implements ModelStatusCallback {
	private AssistantListActivity activity;
	
	AssistantListCallback(AssistantListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean isFromCache,
			String url) {
		activity.resultList.onRefreshComplete();
		activity.progressView.setVisibility(View.GONE);
		SearchAssistantRequest.SearchAssistantResponse response = (SearchAssistantRequest.SearchAssistantResponse) 
				((SearchAssistantRequest) request).getResult();

		if (response != null && response.level == 2000) {
			if (response.assistants != null) {
				// The adapter is created lazily, on the first successful answer.
				if (activity.listAdapter == null) {
					activity.setupListAdapter();
				}
				// Page 1 comes from the first load or from a pull-to-refresh that reset pageIndex,
				// so load-more is switched back on here.
				if (activity.pageIndex == 1) {
					activity.listAdapter.setAssistants(response.assistants);
					activity.resultList.setCanLoadMore(true);
				}
				else {
					activity.listAdapter.addAssistants(response.assistants);
				}
				if (response.assistants.size() > 0) {
					activity.pageIndex += 1;
				} else {
					activity.resultList.setCanLoadMore(false);
				}
			} else {
				activity.resultList.setCanLoadMore(false);
			}
			activity.loadingView.setVisibility(View.GONE);
		} else {
			activity.loadingView.showError();
			
			if (response != null && response.label != null)
				JingYingHuiApplication.showToast(response.label);
		}
	}

	@Override
	public final void onStatus(boolean status, final String s) {
		activity.progressView.setVisibility(View.GONE);
		// The network-error toast appears only when status is false, but the error view is shown
		// in both cases.
		if (!status) {
			JingYingHuiApplication.showToastById(R.string.network_error);
		}
		activity.loadingView.showError();
		activity.resultList.onRefreshComplete();
	}
}
