/*
 * Finishes the given MyCollectContentDetailActivity on click; that activity attaches it to its
 * title bar's left button.
 */
package com.zendatec.jingyinghui.mycollect;

import android.view.View;

final class DetailBackListener implements View.OnClickListener {
	
	private MyCollectContentDetailActivity activity;
	
	DetailBackListener(MyCollectContentDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
