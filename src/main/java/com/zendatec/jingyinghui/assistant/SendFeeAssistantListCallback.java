/*
 * Loads the user's vouchers for the fee screen. A non-empty list at level 2000 is stored as
 * allVouchers and the voucher list is refreshed; any other outcome hides the voucher row.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.personal.CouponListRequest;

final class SendFeeAssistantListCallback implements ModelStatusCallback {

	private SendAssistantFeeActivity activity;
	SendFeeAssistantListCallback(SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest apiRequest, boolean hasCache, String errorMsg) {
		if (this.activity.isFinishing()) return;
		final CouponListRequest.CouponListResponse res = (CouponListRequest.CouponListResponse) ((CouponListRequest)apiRequest).getResult();
		if (res != null && res.level == 2000 && res.vouchers != null && res.vouchers.size() > 0) {
			this.activity.allVouchers = res.vouchers;
			this.activity.refreshVoucherList();
		} else {
			this.activity.voucherRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Status is ignored, so a failed request shows no toast and leaves the voucher row as it was.
	 */
	@Override
	public void onStatus(boolean isSuccess, String errorMsg) {

	}

}
