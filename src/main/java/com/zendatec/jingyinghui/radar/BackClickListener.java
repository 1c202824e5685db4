/*
 * Closes the radar screen when its back button is tapped, marking it finished before finishing it.
 */
package com.zendatec.jingyinghui.radar;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	private RadarActivity activity;
	
	BackClickListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.closeRadar();
	}
}
