/*
 * Handles taps on voucher list rows by opening VoucherWebViewActivity on the tapped voucher's
 * page, whose URL carries that voucher's id as a query parameter.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.adapter.VoucherAdapter;
import com.zendatec.jingyinghui.assistant.VoucherWebViewActivity;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.common.AppUtils;

final class VoucherItemClickListener implements AdapterView.OnItemClickListener {
	
	private MyVouchersListActivity activity = null;
	
	VoucherItemClickListener(MyVouchersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignore repeated taps in quick succession
		if (!CommonUtils.isFastClick()) {
			// The voucher is read back from the list's adapter at the tapped position, so the list
			// must be backed by a VoucherAdapter or this cast throws.
			VoucherEntity voucherEntity = (VoucherEntity) ((VoucherAdapter)parent.getAdapter()).getItem(position);
			Intent intent = new Intent(activity, VoucherWebViewActivity.class);
			int voucherID = voucherEntity.id;
			// For example, a voucher with id 7 gives the server host followed by /coupon.php?id=7.
			intent.putExtra("url", new StringBuilder(AppUtils.serverHost("http://api2.service.example")).append("/coupon.php?id=").append(voucherID).toString());
			activity.startActivity(intent);
		}
	}

}
