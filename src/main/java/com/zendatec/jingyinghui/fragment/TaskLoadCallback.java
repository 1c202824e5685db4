/*
 * Callback for a task-list request that fills SqFragment's list view. A result with level 2000
 * installs a new TaskListAdapter over the result items and hides the loading view. Any other
 * result shows the error state only when it did not come from cache.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.task.TaskListAdapter;
import com.zendatec.jingyinghui.activity.task.TaskListRequest;

final class TaskLoadCallback implements ModelStatusCallback {
	private SqFragment fragment;
	TaskLoadCallback(SqFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onModelResult(ApiRequest apiRequest, boolean fromCache, String url) {
		// Results that arrive after the fragment's activity is gone are dropped, because the new
		// adapter needs the activity as its context.
		if(fragment.activity==null) {
			return;
		}
		TaskListRequest request = (TaskListRequest) apiRequest;
		TaskListRequest.TaskListResult result = (TaskListRequest.TaskListResult) request.getResult();
		if(result!=null && result.level==2000) {
			// lasted result
			fragment.loadTask = new TaskListAdapter(fragment.activity, result.items);
			fragment.listView.setAdapter(fragment.loadTask);
			fragment.loadingView.setVisibility(View.GONE);
		} else if (!fromCache) {
			// did not load data from server
			fragment.loadingView.showError();
		}
	}
	@Override
	public final void onStatus(boolean fromCache, String msg) {
		// Status reports from the cache never show the error view; only a non-cache status does.
		if (!fromCache) {
			fragment.loadingView.showError();
		}
	}
}
