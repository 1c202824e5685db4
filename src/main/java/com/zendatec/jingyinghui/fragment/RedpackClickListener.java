/*
 * Click handler on RelationsFragment that opens the red-pack page in WebViewActivity, taking the
 * context from getActivity() rather than the fragment's activity field.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class RedpackClickListener implements View.OnClickListener {
	private RelationsFragment fragment;
	RedpackClickListener(RelationsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),WebViewActivity.class);
        // The url is the host returned by AppUtils.serverHost, then the page path, then the
        // language stored in the app preferences. The language is read on each click, so the page
        // follows the current setting.
        intent.putExtra("url", AppUtils.serverHost("http://api2.service.example") + "/redpack.php?language=" + JingYingHuiApplication.appPrefs.getLanguage());
        intent.putExtra("is_show_menu", false);
        fragment.startActivity(intent);
	}
}
