/*
 * Opens the lottery user page in the web view on a tap that is not too fast. The address is
 * lottery_user.php appended to the host that AppUtils.serverHost returns for the host string
 * passed to it.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class LotteryUserClickListener implements View.OnClickListener {
	private GameActivity activity;

	LotteryUserClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", AppUtils.serverHost("http://api2.portal.example") + "/lottery_user.php");
			activity.startActivity(intent);
		}
	}
}
