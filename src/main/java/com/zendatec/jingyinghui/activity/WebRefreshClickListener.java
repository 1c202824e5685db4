/*
 * Click handler that calls the web view activity's shareCurrentPage.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class WebRefreshClickListener implements View.OnClickListener {
	private WebViewActivity activity;

	WebRefreshClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.shareCurrentPage();
	}
}
