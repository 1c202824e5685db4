/*
 * Click listener for the scanner's top-bar close button; it only finishes the scanner activity.
 */
package com.zendatec.jingyinghui.zxing;

import android.view.View;

final class ScanCloseListener implements View.OnClickListener {
	private ScanQRCodeActivity activity;

	ScanCloseListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
