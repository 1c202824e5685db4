/*
 * Clicking this view opens the assistant list screen from the voucher page. No result is expected
 * back, and the voucher page stays on the back stack.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class OpenAssistantListListener implements View.OnClickListener {
	private VoucherWebViewActivity activity;

	OpenAssistantListListener(VoucherWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity,
				AssistantListActivity.class);
		this.activity.startActivity(intent);
	}
}
