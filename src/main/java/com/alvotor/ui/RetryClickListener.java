/*
 * Click handler for a MaskLoadingView: clicks are ignored while it is loading; otherwise it shows
 * the loading state first and then notifies the retry listener if one is set.
 */
package com.alvotor.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private MaskLoadingView view;

    RetryClickListener(MaskLoadingView maskLoadingView) {
        view = maskLoadingView;
    }

    @Override
    public final void onClick(View v) {
        if (!view.loading) {
            view.showLoading();
            if (view.retryListener != null) {
                view.retryListener.OnClickRefresh();
            }
        }
    }
}
