/*
 * Receives the result of the voucher list load for MyVouchersListActivity and either fills its
 * list or shows an empty or failure notice. Both callbacks send message 0 to the activity's
 * handler, and views are left alone once the activity is finishing.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.VoucherAdapter;

final class VouchersLoadCallback implements ModelStatusCallback {
	
	private MyVouchersListActivity activity = null;
	
	VouchersLoadCallback(MyVouchersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String url) {
		// This is sent before the finishing check, so the handler gets it even while the activity
		// is closing.
		activity.handler.sendEmptyMessage(0);
		if (!activity.isFinishing()) {
			CouponListRequest listRequest = (CouponListRequest) request;
			CouponListRequest.CouponListResponse response = (CouponListRequest.CouponListResponse) listRequest.getResult();
			// Only level 2000 with at least one voucher fills the list; a null response, another
			// level, or a null or empty list shows the empty text.
			if (response != null && response.level == 2000 && response.vouchers != null && response.vouchers.size() > 0) {
				VoucherAdapter adapter = new VoucherAdapter(activity, response.vouchers);
				activity.voucherList.setAdapter(adapter);
			} else {
				activity.countText.setVisibility(View.VISIBLE);
				activity.countText.setText(activity.getResources().getString(R.string.vouchers_list_is_empty));
			}
		}
		
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (!activity.isFinishing()) {
			activity.handler.sendEmptyMessage(0);
			// A failure reported with fromCache true shows no toast.
			if (!fromCache) {
				JingYingHuiApplication.showToastById(R.string.load_vouchers_failed);
			}
		}
	}

}
