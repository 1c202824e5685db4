package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Close button that only finishes the talk picker.
 */
final class CloseClickListener3 implements View.OnClickListener {
	private PickTalkActivity activity;
	
	CloseClickListener3( PickTalkActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View view ) {
		activity.finish();
	}
}
