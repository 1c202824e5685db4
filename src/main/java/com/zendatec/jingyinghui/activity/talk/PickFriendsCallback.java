/*
 * Handles the create-chat request sent from PickFriendsActivity. A level 2000 result stores the
 * new chat id and saves the group. If the user has no display type set, it shows the result
 * dialog; otherwise it opens the group chat. Any non-null label is shown as a toast. A failed
 * request re-enables the confirm button and shows the group_create_failed toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.CreateChatRequest;

final class PickFriendsCallback implements ModelStatusCallback {

	private PickFriendsActivity activity;
	
	PickFriendsCallback( PickFriendsActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest req, boolean isCache, String errorMessage) {
		// The refresh message is sent before any check, so it goes out even when the activity is
		// closing.
		activity.refreshHandler.sendEmptyMessage( 0 );
		
		CreateChatRequest.CreateChatResult result = ( CreateChatRequest.CreateChatResult )( ( CreateChatRequest )req ).getResult();
		// Only a non-null result with level 2000 counts as success.
		boolean b = result != null && result.level == 2000;
		
		if ( b ) {
			activity.talkId = result.chatId;
			PickFriendsActivity.saveGroupTalk( result );
			
			// The group is stored even once the activity is closing, but no dialog or chat is
			// opened after teardown.
			if ( activity.isFinishing() || activity.destroyed ) {
				return;
			}
			
			if ( !JingYingHuiApplication.userData.hasDisplayType() ){
				PickFriendsActivity.showResultDialog( activity, result.displayTypeId );
			} else { 
				PickFriendsActivity.openGroupChat( activity );
			}
		}
		
		// This also runs after a successful open, unless the early return above skipped it for a
		// closing activity.
		if ( result != null && result.label != null ) {
			JingYingHuiApplication.showToast( result.label );
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String status) {
		if ( activity.isFinishing() || activity.destroyed ) {
			return;
		}
		
		activity.refreshHandler.sendEmptyMessage( 0 );
		// Only the failure path re-enables confirm; the success path leaves the button as it was.
		activity.confirmButton.setEnabled( true );
		JingYingHuiApplication.getInstance().showToastIfConnected( R.string.group_create_failed );
	}
}
