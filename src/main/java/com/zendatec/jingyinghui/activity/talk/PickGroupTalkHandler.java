/*
 * On what 0, it hands the owner's current talks to the adapter and hides the loading view.
 * GroupTalkLoadCallback posts that message once talks is set.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PickGroupTalkHandler extends Handler {

	private PickGroupTalkActivity activity;

	PickGroupTalkHandler( PickGroupTalkActivity activity ) {
		this.activity = activity;
	}

	public final void handleMessage( Message msg ) {
		if ( msg.what == 0 ) {
			activity.adapter.setTalks( activity.talks );
			activity.loadingView.setVisibility( View.GONE );
		}
	}
}
