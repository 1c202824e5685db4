/*
 * Applies the result of a skill-list page request to MySkillActivity. On code 2000, page 1
 * replaces the adapter's items and later pages append to them. pageIndex advances only when the
 * page had items, and the loading view is hidden. Any other result shows the loading view's error
 * state and toasts the server's label when there is one. onStatus also shows the error state,
 * adding the request-failed toast only when complete is false.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SkillLoadCallback implements ModelStatusCallback {

	private MySkillActivity activity;

	SkillLoadCallback(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			final String tag) {
		this.activity.emptyView.setVisibility(View.GONE);
		// The cast holds only because this callback is registered for MySkillListRequest; a null
		// result means the body or its "msg" object could not be parsed.
		MySkillListRequest.SkillListResponse response = (MySkillListRequest.SkillListResponse) ((MySkillListRequest) request)
				.getResult();
		this.activity.listView.onLoadComplete();
		if (response != null && response.level == 2000) {
			if (response.skills != null) {
				// The adapter is created lazily, on the first successful page.
				if (this.activity.adapter == null)
					this.activity.initAdapter();

				if (this.activity.pageIndex == 1) {
					this.activity.adapter.setItems(response.skills);
					// Page 1 resets hasMore to true, so after a refresh further pages can load
					// again even if the end was reached before.
					this.activity.listView.setHasMore(true);
				} else {
					this.activity.adapter.addItems(response.skills);
				}

				if (response.skills.size() > 0)
					this.activity.pageIndex = this.activity.pageIndex + 1;
				else
					this.activity.listView.setHasMore(false);
			} else
				this.activity.listView.setHasMore(false);

			this.activity.loadingView.setVisibility(View.GONE);
		} else {
			this.activity.loadingView.showError();
			if (response != null && response.label != null)
				JingYingHuiApplication.showToast(response.label);
		}
	}

	@Override
	public final void onStatus(boolean complete, final String tag) {
		this.activity.emptyView.setVisibility(View.GONE);
		if (!complete) {
			JingYingHuiApplication.showToastById(R.string.request_failed);
		}
		
		this.activity.loadingView.showError();
		this.activity.listView.onLoadComplete();
	}
}
