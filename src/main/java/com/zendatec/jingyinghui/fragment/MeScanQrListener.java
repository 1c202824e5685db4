/*
 * Click handler that hides the fragment's overlay before opening ScanQRCodeActivity, so the
 * overlay is already gone when the user comes back.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.zxing.ScanQRCodeActivity;

final class MeScanQrListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeScanQrListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.GONE);
		Intent itQr = new Intent(fragment.activity, ScanQRCodeActivity.class);
		fragment.startActivity(itQr);
	}
}
