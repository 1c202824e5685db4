/*
 * ViewCallback for a LoaderImageView: a click sets its loading container to GONE, taking it out of
 * layout, and dismissal does nothing.
 */
package com.alvotor.ui;

import android.view.View;

import com.alvotor.callback.ViewCallback;

final class LoadCallback implements ViewCallback {

    private LoaderImageView loaderView;

    LoadCallback(LoaderImageView loaderImageView) {
        loaderView = loaderImageView;
    }

    @Override
    public final void onViewClick(View v) {
        loaderView.loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onDismiss() {
    }
}
