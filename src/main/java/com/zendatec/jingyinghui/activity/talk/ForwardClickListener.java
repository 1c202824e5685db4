/*
 * Starts PickFriendsActivity from PickTalkActivity and hands over the message that is being
 * forwarded.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;

final class ForwardClickListener implements View.OnClickListener {
	private PickTalkActivity activity;
	
	ForwardClickListener( PickTalkActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View v ) {
		final Bundle bundle = new Bundle();
		// The message is put into the extras bundle as a Parcelable under the key forwardMsg.
		bundle.putParcelable( "forwardMsg", activity.forwardMsg );
		AppUtils.startActivityWithExtras( activity, PickFriendsActivity.class, bundle );
	}
}
