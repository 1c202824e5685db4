/*
 * Opens the prize description in the web view when it is non-empty and the tap is not too fast,
 * the same steps as DetailLinkClickListener.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class GameLinkClickListener implements View.OnClickListener {
	private GameActivity activity;

	GameLinkClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.prizeDesc) && !CommonUtils.isFastClick()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			// A value starting with http in any letter case goes through as the URL; any other
			// value is first passed to AppUtils.getCompanyUrl.
			if (activity.prizeDesc.toLowerCase().startsWith("http")) {
				intent.putExtra("url", activity.prizeDesc);
			} else {
				intent.putExtra("url", AppUtils.getCompanyUrl(activity.prizeDesc));
			}
			activity.startActivity(intent);
		}
	}
}
