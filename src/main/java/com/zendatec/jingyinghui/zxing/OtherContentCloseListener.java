/*
 * Click listener that finishes the owning content screen; it is used for that screen's close
 * button.
 */
package com.zendatec.jingyinghui.zxing;

import android.view.View;

final class OtherContentCloseListener implements View.OnClickListener {
	private OtherContentActivity activity;

	OtherContentCloseListener(OtherContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
