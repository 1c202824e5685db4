/*
 * Opens the prize detail in the web view when it is non-empty. Unlike the other link listeners, it
 * has no fast-click check and uses prizeDetail as the URL unchanged, without
 * AppUtils.getCompanyUrl.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;

final class LinkClickListener implements View.OnClickListener {
	private GameActivity activity;

	LinkClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.prizeDetail)) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", activity.prizeDetail);
			activity.startActivity(intent);
		}
	}
}
