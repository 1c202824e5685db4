/*
 * Closes PickTalkActivity when the close button is tapped, without setting any activity result.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PickTalkCloseClickListener implements View.OnClickListener {
	private PickTalkActivity activity;
	
	PickTalkCloseClickListener( PickTalkActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View view ) {
		activity.finish();
	}
}
