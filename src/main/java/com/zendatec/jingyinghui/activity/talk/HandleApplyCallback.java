/*
 * Handles the server's answer for one entry of TalkApplyFriendsListActivity's list: code 2 is
 * always posted to mHandler, and on level 2000 the entry is dropped and the adapter refreshed with
 * the shortened list. Other results show the server's label unless the activity is finishing or
 * destroyed or no answer was parsed.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatMemberRequest;

import java.util.ArrayList;

final class HandleApplyCallback implements ModelStatusCallback {
	private TalkApplyFriendsListActivity activity;
	private final ArrayList list;
	/**
	 * Index into list of the entry this request handled; remove(int) deletes by index, so it must
	 * still be valid when the reply arrives.
	 */
	private final int position;
	private final boolean refresh;
	
	HandleApplyCallback( TalkApplyFriendsListActivity activity, ArrayList list, int position, boolean refresh ) {
		this.activity = activity;
		this.list = list;
		this.position = position;
		this.refresh = refresh;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String url ) {
		Message msg = activity.mHandler.obtainMessage();
		msg.what = 2;
		activity.mHandler.sendMessage( msg );
		
		BaseInfo infoObj = ( ( ChatMemberRequest )req ).getResult2();
		
		if( infoObj != null && infoObj.level == 2000 ) {
			this.list.remove( this.position );
			activity.adapter.updateItems( this.list );
			JingYingHuiApplication.showToast( infoObj.label );
			
			if ( !refresh ) {
			}
		} else {
			if ( activity.isFinishing() || activity.destroyed || infoObj == null) {
				return;
			}

			JingYingHuiApplication.showToast(infoObj.label);
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String status) {
		if( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		JingYingHuiApplication.getInstance().showToastIfConnected( R.string.apply_list_failed );
	}
}
