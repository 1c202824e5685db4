/*
 * Passes web view events to WebViewActivity's views. A received title fills the title bar and
 * hides the loading view. An error switches the loading view to its error state. A finished page
 * hides loading and enables the right button and share icon. Progress drives the progress bar, and
 * a file-chooser request opens a system chooser.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.alvotor.callback.WebViewCallback;
import com.zendatec.jingyinghui.R;

final class WebChromeCallback implements WebViewCallback {
	private WebViewActivity activity;

	WebChromeCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnReceivedTitle(WebView webView, String title) {
		activity.title = title;
		activity.titleView.setText(title);

		activity.loadingView.setVisibility(View.GONE);
		activity.rightTextView.setEnabled(true);
	}

	@Override
	public final void OnReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		activity.loadingView.showError();
	}

	@Override
	public final void OnPageFinished(WebView webView, String url) {
		activity.loadingView.setVisibility(View.GONE);
		activity.rightTextView.setEnabled(true);

		activity.shareIcon.setEnabled(true);
	}

	@Override
	public final void OnProgressChanged(WebView webView, int progress) {
		// The bar appears at 0 and hides at 100; values in between leave its visibility unchanged.
		if (progress == 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		if (progress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
		activity.progressBar.setProgress(progress);
		// The window progress feature runs from 0 to 10000, so 100 percent times 100 fills it.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				progress * 100);
	}

	@Override
	public final void OnOpenFileChooser(Intent intent) {
		// The chosen file returns to the activity's onActivityResult with request code 8888.
		activity.startActivityForResult(Intent.createChooser(intent,
				activity.getString(R.string.openFileChooser)),
				8888);
	}
}
