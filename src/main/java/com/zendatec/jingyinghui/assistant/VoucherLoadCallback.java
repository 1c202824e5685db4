package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.personal.CouponListRequest;

/**
 * Fills the pay order activity's voucher list from a coupon list reply. It keeps only vouchers
 * whose amount is at most the order's total money, and shows the voucher layout when the list
 * holds any entry.
 */
final class VoucherLoadCallback implements ModelStatusCallback {
	private PayOrderActivity activity;
	
	VoucherLoadCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean success, String mError) {
		if (activity.isFinishing())
			return;
		CouponListRequest.CouponListResponse appr = (CouponListRequest.CouponListResponse) ((CouponListRequest)request).getResult();
		if (appr == null || appr.level != 2000 || appr.vouchers == null)
			return;
		int c = appr.vouchers.size();
		if (c > 0) {
			for (int i=0; i<c; i++) {
				VoucherEntity v = appr.vouchers.get(i);
				// A voucher equal to the total is kept. With a total of 50, amounts of 50 and 20
				// pass and 60 is dropped.
				if (v.amount <= activity.totalMoney)
					activity.vouchers.add(v);
			}
			// Checks the activity's whole list, not just this reply's entries.
			if (activity.vouchers.size() > 0) {
	    		activity.voucherLayout.setVisibility(View.VISIBLE);
	    	}
		}
	}

	@Override
	public final void onStatus(boolean success, String message) {}
}
