/*
 * Receives the result of the apply-join list request for TalkApplyFriendsListActivity. Once the
 * live-activity check passes, both callbacks post what 2 to the activity's handler. A result with
 * level 2000 resets new_friends_count to 0 for the current chat, then either fills the list from
 * the returned custs or shows the empty view. Any other result shows its label as a toast, and a
 * failed request shows a connection-dependent failure toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.ApplyJoinListRequest;

final class ApplyFriendsLoadCallback implements ModelStatusCallback {
	
	private TalkApplyFriendsListActivity activity;
	
	ApplyFriendsLoadCallback( TalkApplyFriendsListActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache,
			String url) {
		// Returns before any message or view work once the activity is finishing or destroyed.
		if( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		
		Message msg = activity.mHandler.obtainMessage();
		msg.what = 2;
		activity.mHandler.sendMessage( msg );
		
		ApplyJoinListRequest request = ( ApplyJoinListRequest )req;
		
		ApplyJoinListRequest.ApplyJoinListResult result = ( ApplyJoinListRequest.ApplyJoinListResult )request.getResult();
		// Only a non-null result with level 2000 counts as success; a null result takes the
		// failure branch and ends there with no toast.
		boolean success = result != null && result.level == 2000;
		
		if( success ) {
			activity.participantDao.updateColumn( Long.valueOf( activity.chatId ), "new_friends_count", "0");
			
			if ( result.custs != null && result.custs.size() > 0 ) {
				// A new adapter is built and set whenever the list is non-empty, replacing any
				// adapter set earlier.
				activity.adapter = activity.new ApplyFriendsAdapter( activity, result.custs );
				activity.applyList.setAdapter( activity.adapter );
			} else {
				activity.emptyView.setVisibility( View.VISIBLE );
			}
		} else {
			if ( activity.isFinishing() || activity.destroyed || result == null ) {
				return;
			}
			
			JingYingHuiApplication.showToast( result.label );
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String status) {
		if( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		
		Message msg = activity.mHandler.obtainMessage();
		msg.what = 2;
		activity.mHandler.sendMessage( msg );
		
		// Request failures end here; showToastIfConnected decides whether the apply_list_failed
		// text is shown.
		JingYingHuiApplication.getInstance().showToastIfConnected( R.string.apply_list_failed );
	}
}
