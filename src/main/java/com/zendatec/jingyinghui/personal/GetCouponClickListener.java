/*
 * Each click launches WebViewActivity from the vouchers list activity passed to the constructor,
 * with its menu turned off.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class GetCouponClickListener implements View.OnClickListener {
	
	private MyVouchersListActivity activity = null;

	GetCouponClickListener(MyVouchersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("is_show_menu", false);
		// The page URL is the host string that AppUtils.serverHost returns for the given default,
		// followed by the coupon page path.
		intent.putExtra("url", new StringBuilder(AppUtils.serverHost("http://api2.service.example")).append("/get_coupon.php").toString());
		activity.startActivity(intent);
	}

}
