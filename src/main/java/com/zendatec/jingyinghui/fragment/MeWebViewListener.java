/*
 * Click handler that opens WebViewActivity on the URL returned by AppUtils.getHelpUrl().
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class MeWebViewListener implements View.OnClickListener {
	private MeFragment fragment;

	MeWebViewListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent itWeb = new Intent(fragment.activity, WebViewActivity.class);
		itWeb.putExtra("url", AppUtils.getHelpUrl());
		// Both extras use plain string keys, so renaming url or is_show_menu here breaks the link
		// with the receiving activity.
		itWeb.putExtra("is_show_menu", false);
		fragment.startActivity(itWeb);
	}
}
