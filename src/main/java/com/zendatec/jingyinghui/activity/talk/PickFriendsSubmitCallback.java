/*
 * Handles the like-and-add-chat request sent from PickFriendsActivity. Each callback returns early
 * on a finishing or destroyed activity, then posts what 0 to refreshHandler. A level 2000 result
 * shows its label as a toast and closes the activity with RESULT_OK. A failed request re-enables
 * the confirm button and shows the group_create_failed toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.LikeAndAddChatRequest;

final class PickFriendsSubmitCallback implements ModelStatusCallback {

	private PickFriendsActivity activity;
	
	PickFriendsSubmitCallback( PickFriendsActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest req, boolean isCache, String errorMessage) {
		if ( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		
		Message msg = activity.refreshHandler.obtainMessage();
		msg.what = 0;
		activity.refreshHandler.sendMessage( msg );
		
		// The result is read through getResult2; a result with another level shows nothing and
		// leaves the activity open.
		BaseInfo result = ( ( LikeAndAddChatRequest )req ).getResult2();
		if ( result != null && result.level == 2000 ) {
			JingYingHuiApplication.showToast( result.label );
			activity.setResult( Activity.RESULT_OK );
			activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String status) {
		if ( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		
		Message msg = activity.refreshHandler.obtainMessage();
		msg.what = 0;
		activity.refreshHandler.sendMessage( msg );
		activity.confirmButton.setEnabled( true );
		JingYingHuiApplication.getInstance().showToastIfConnected( R.string.group_create_failed );
	}
}
