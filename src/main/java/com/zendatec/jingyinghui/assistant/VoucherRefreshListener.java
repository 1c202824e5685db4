/*
 * When the refresh control is clicked, the activity's getShareUrl method is called again to reload
 * the voucher page.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.callback.RefreshListener;

final class VoucherRefreshListener implements RefreshListener {
	private VoucherWebViewActivity activity;

	VoucherRefreshListener(VoucherWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		this.activity.getShareUrl();
	}
}
