/*
 * Opens the lottery brand-user page in WebViewActivity for the product LottoActivity currently
 * holds, ignoring taps that CommonUtils.isFastClick reports as too quick.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class BrandUserClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	BrandUserClickListener(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		if(!CommonUtils.isFastClick()) {
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			// The id is read at click time, so in special mode it is the one ProductDetailCallback
			// stored, or null before the first reply.
			String productId = this.activity.productId;
			StringBuilder builder = new StringBuilder();
			builder.append(AppUtils.serverHost("http://api.lottery-service.example")).append("/lottery_brand_user.php?product_id=").append(productId);
			intent.putExtra("url", builder.toString());
			this.activity.startActivity(intent);
		}
	}
}
