/*
 * Hides the verification activity's loading view when a message with what 0 arrives. Any other
 * message code is ignored. The view is only touched when the activity has one.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;

final class AddContactsHandler extends Handler {
	private AddContactsVerificationActivity activity;
	
	AddContactsHandler( AddContactsVerificationActivity activity ) {
		this.activity = activity;
	}
	
	public final void handleMessage( Message msg ) {
		if ( msg.what == 0 ) {
			if (activity.loadingView != null) {
				// 8 is the value of View.GONE, so the loading view is removed from the layout
				// instead of only being made invisible.
				activity.loadingView.setVisibility( 8 );
			}
		}
	}
}
