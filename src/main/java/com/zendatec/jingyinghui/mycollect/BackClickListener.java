/*
 * Finishes the given MyCollectActivity on click; MyCollectActivity attaches it to its title bar's
 * left button.
 */
package com.zendatec.jingyinghui.mycollect;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	private MyCollectActivity activity;
	
	BackClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
