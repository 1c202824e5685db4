/*
 * Opens the assistant protocol page in the in-app web view. The path "/asst/protocol.html" is
 * added to the host that AppUtils.serverHost resolves, and the page menu is hidden.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class ProtocolClickListener implements View.OnClickListener {
	private ApplyAssistantActivity activity;

	ProtocolClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, WebViewActivity.class);

		intent.putExtra("url",
				AppUtils.serverHost("http://www.portal.example") + "/asst/protocol.html");

		// False hides the web view's menu for this page.
		intent.putExtra("is_show_menu", false);

		this.activity.startActivity(intent);
	}
}
