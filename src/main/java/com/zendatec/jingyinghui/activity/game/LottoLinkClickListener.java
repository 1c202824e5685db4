/*
 * Works like the game link listeners but for LottoActivity: productUrl is opened in the web view
 * when it is non-empty and the tap is not too fast.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class LottoLinkClickListener implements View.OnClickListener {
	private LottoActivity activity;

	LottoLinkClickListener(LottoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.productUrl) && !CommonUtils.isFastClick()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			// A value starting with http in any letter case is used as the URL; any other value
			// goes through AppUtils.getCompanyUrl first.
			if (activity.productUrl.toLowerCase().startsWith("http")) {
				intent.putExtra("url", activity.productUrl);
			} else {
				intent.putExtra("url", AppUtils.getCompanyUrl(activity.productUrl));
			}
			activity.startActivity(intent);
		}
	}
}
