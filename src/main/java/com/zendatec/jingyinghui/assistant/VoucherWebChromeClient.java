/*
 * Routes web page events from the voucher web view into the activity's UI. The title replaces the
 * header text, and a title or a finished page hides the loading view. An error switches the
 * loading view to its error state. Progress drives the progress bar and the window progress, and
 * file chooser requests open a system chooser.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.webkit.WebView;

import com.alvotor.callback.WebViewCallback;
import com.zendatec.jingyinghui.R;

final class VoucherWebChromeClient implements WebViewCallback {
	private VoucherWebViewActivity activity;

	VoucherWebChromeClient(VoucherWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnReceivedTitle(WebView webView,
			String title) {
		this.activity.titleView.setText(title);
		this.activity.loadingView.setVisibility(8);
	}

	@Override
	public final void OnReceivedError(WebView webView,
			int errorCode, String description, String failingUrl) {
		this.activity.loadingView.showError();
	}

	@Override
	public final void OnPageFinished(WebView webView,
			String url) {
		this.activity.loadingView.setVisibility(8);
	}

	@Override
	public final void OnProgressChanged(WebView webView,
			int progress) {
		// The bar appears when loading starts at 0 and hides at 100; in between only its value
		// changes.
		if (progress == 0)
			this.activity.progressBar.setVisibility(0);

		if (progress == 100) {
			this.activity.progressBar.setVisibility(8);
		}
		this.activity.progressBar.setProgress(progress);

		// Feature 2 is Window.FEATURE_PROGRESS, whose scale runs to 10000, so 50 percent becomes
		// 5000.
		this.activity.getWindow().setFeatureInt(2,
				progress * 100);
	}

	@Override
	public final void OnOpenFileChooser(Intent intent) {
		// Request code 8888 lets the activity's result handler recognise the chosen file.
		this.activity.startActivityForResult(Intent.createChooser(intent,
				this.activity.getString(R.string.file_browser)),
				8888);
	}
}
