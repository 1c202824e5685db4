/*
 * Closes the ADActivity it was built with by finishing it when the bound view is clicked; it holds
 * no other state.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class AdCloseClickListener implements View.OnClickListener {
	
	private ADActivity activity;

	AdCloseClickListener(ADActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
