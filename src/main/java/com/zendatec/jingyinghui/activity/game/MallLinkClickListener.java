/*
 * Opens a fixed product page in the web view on a tap that is not too fast; the URL is the host
 * from AppUtils.serverHost plus a path with a set product_id, so the activity's prize state plays
 * no part.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class MallLinkClickListener implements View.OnClickListener {
	private GameActivity activity;

	MallLinkClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", AppUtils.serverHost("http://mall.portal.example") + "/m/product.php?product_id=332");
			activity.startActivity(intent);
		}
	}
}
