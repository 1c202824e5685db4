/*
 * Handles the reply to a set-favorite request made from the dynamic feed screen, and hides the
 * activity's loading view on every path. When the result's level is 2000, it stores the feed item,
 * its type, the content, and the server's favorite id and creation date through
 * UserDynamicActivity.saveCollectItem, then shows a toast. Any other level only shows a toast. The
 * server's label is used for the toast when it is present; otherwise collect_success or
 * collect_failed is shown.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest.FavoriteResult;

final class DynamicActionCallback implements ModelStatusCallback{
	
	private UserDynamicActivity activity;
	/**
	 * Type, feed item and content are captured when the request is sent, so the reply saves
	 * exactly those values.
	 */
	private final int type;
	private final DynamicFeed dynamic;
	private final String content;
	
	DynamicActionCallback(UserDynamicActivity activity, int type, DynamicFeed dynamic, String content){
		this.activity = activity;
		this.type = type;
		this.dynamic = dynamic;
		this.content = content;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String respData) {
		activity.loadingView.setVisibility(View.GONE);
        FavoriteResult ret = (FavoriteResult) ((SetFavoriteRequest)request).getResult();
        // A null result returns after the loading view is hidden, with no toast shown.
        if (ret == null)
            return;

        if (ret.level == 2000)
        {
            int favoriteId = ret.favoriteId;
            long creationDate = ret.creationDate;

            UserDynamicActivity.saveCollectItem(type, dynamic, favoriteId, content, creationDate);

            if (ret.label != null)
                JingYingHuiApplication.showToast(ret.label);
            else
                JingYingHuiApplication.showToastById(R.string.collect_success);
        }
        else
        {
            if (ret.label != null)
                JingYingHuiApplication.showToast(ret.label);
            else
                JingYingHuiApplication.showToastById(R.string.collect_failed);
        }
	}

	@Override
	public final void onStatus(boolean isCache, String respData) {
		activity.loadingView.setVisibility(View.GONE);
        JingYingHuiApplication.showToastById(R.string.collect_failed);
	}
}
