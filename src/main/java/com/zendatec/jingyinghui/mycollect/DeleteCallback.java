/*
 * Receives the outcome of a favorite deletion started by DeleteConfirmListener and hides the
 * loading view in both outcomes. On a result with code 2000 it removes the local record and
 * reloads the list from the database. A network failure shows an error toast instead.
 */
package com.zendatec.jingyinghui.mycollect;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class DeleteCallback implements ModelStatusCallback {
	
	private MyCollectActivity activity;
	/**
	 * Holds the favorite id that DeleteConfirmListener passes in, not a list index.
	 */
	private final int position;
	
	DeleteCallback(MyCollectActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, final boolean fromCache, final String url) {
		// Skips all view work once the activity is finishing; a result without code 2000 leaves
		// the list unchanged and shows no toast.
		if (!activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
			DeleteFavoriteRequest r = (DeleteFavoriteRequest) request;
			BaseInfo info = (BaseInfo) r.getResult();
			
			if (info != null && info.level == 2000) {
				// success
				JingYingHuiApplication.showToastById(R.string.mycollect_delete_success);
				activity.favoriteManager.deleteByFavoriteId(position);
				activity.favorites = activity.favoriteManager.getAll();
				activity.adapter.setData(activity.favorites);
			}
     	}
	}

	@Override
	public final void onStatus(final boolean fromCache, final String msg) {
		if (!activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
			JingYingHuiApplication.showToastById(R.string.app_network_error);
		}
	}
}
