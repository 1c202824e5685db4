/*
 * Click handler that closes the update-version screen by finishing the activity it was built with.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private UpdateVersionActivity activity;

	CloseClickListener(UpdateVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
