/*
 * Handles the server's answer to a favorite (collect) request for one feed item. It hides the
 * loading view, and on a level-2000 result it stores the favorite through the activity before
 * showing a toast. When the server sends label text, that text is shown instead of the built-in
 * success or error message.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;

final class CollectRequestCallback implements ModelStatusCallback {
    private DynamicActivity activity;
    private final DynamicFeed adapterItem;
    private final int position;
    private final String text;

    CollectRequestCallback(DynamicActivity dynamicActivity, int type, DynamicFeed dynamicFeed, String url) {
        this.activity = dynamicActivity;
        this.position = type;
        this.adapterItem = dynamicFeed;
        this.text = url;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean isRead, String errorStr) {
        // 8 is View.GONE, so the spinner is hidden whether or not a result can be read.
        this.activity.loadingView.setVisibility(8);
        SetFavoriteRequest.FavoriteResult result = (SetFavoriteRequest.FavoriteResult) ((SetFavoriteRequest) request).getResult();
        // A null result shows nothing at all, not even an error toast.
        if (result != null) {
            // 2000 is the only level treated as success; any other level only shows a message.
            if (result.level == 2000) {
                this.activity.saveFavorite(this.position, this.adapterItem, result.favoriteId, this.text, result.creationDate);
                if (result.label != null) {
                    JingYingHuiApplication.showToast(result.label);
                } else {
                    JingYingHuiApplication.showToastById(R.string.dynamic_collect_success);
                }
            } else if (result.label != null) {
                JingYingHuiApplication.showToast(result.label);
            } else {
                JingYingHuiApplication.showToastById(R.string.dynamic_collect_error);
            }
        }
    }

    @Override
    public final void onStatus(boolean isRead, String errorStr) {
        // The request failed before a result came back; the flags are ignored and the generic
        // collect error is shown.
        this.activity.loadingView.setVisibility(8);
        JingYingHuiApplication.showToastById(R.string.dynamic_collect_error);
    }
}
