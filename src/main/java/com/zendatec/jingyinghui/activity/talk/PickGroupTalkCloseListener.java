/*
 * Handles the close button: it marks the picker destroyed before finishing it, so callbacks that
 * check destroyed leave it alone.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PickGroupTalkCloseListener implements View.OnClickListener {

	private PickGroupTalkActivity activity;
	
	PickGroupTalkCloseListener( PickGroupTalkActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View v ) {
		PickGroupTalkActivity.markDestroyed( activity );
		activity.finish();
	}
}
