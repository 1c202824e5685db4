/*
 * Receives the outcome of an accept call started by UserRequestListActivity.acceptRequest and
 * updates that activity. A reply with code 2006 opens a confirmation dialog whose yes button
 * resends the same id with is_force "1" through RetryAcceptListener. Code 2000 saves the returned
 * friend, marks the selected row Accepted in the store and the list, and broadcasts a refresh. Any
 * other reply, or a failed call, ends in a toast. Both callbacks send message 0 to the activity's
 * handler, onStatus only while the activity is neither finishing nor destroyed.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.net.ParseException;
import android.os.Message;
import android.text.TextUtils;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class AcceptRequestCallback implements ModelStatusCallback {
	final UserRequestListActivity activity ;
	/**
	 * The id acceptRequest was called with, kept so a retry resends the same one.
	 */
	private final long custId ;
	AcceptRequestCallback(UserRequestListActivity activity,long custId){
		this.activity = activity ;
		this.custId = custId ;
	}
	@Override
	public void onModelResult(ApiRequest request, boolean fromCache,
			String msg) {
		Message hideEmptyViewMessage = activity.handler.obtainMessage() ;
		hideEmptyViewMessage.what = 0 ;
		activity.handler.sendMessage(hideEmptyViewMessage) ;
		AcceptFriendRequest acceptRequest = (AcceptFriendRequest)request ;
		AcceptFriendRequest.AcceptFriendResponse response = (AcceptFriendRequest.AcceptFriendResponse)acceptRequest.getResult() ;
		if(response != null && (response.level == 2000 || response.level == 2006)){
			if(response.level == 2006){
				MessageDialog.Builder builder = new MessageDialog.Builder(activity) ;
    			builder.setTitle(R.string.add_friend_auth) ;
    			builder.setMessage(response.label) ;
    			builder.setNegativeButton(R.string.yes, new RetryAcceptListener(this,custId)) ;
    			builder.setPositiveButton(R.string.cancel, new DismissListener()) ;
    			// The dialog is skipped once the activity is finishing or destroyed, because it
    			// cannot be shown on a window that is going away.
    			if(!activity.isFinishing() && !activity.destroyed)
    			builder.create().show() ;
			}else{
			if(response.friend != null && response.friend.custId != null && !response.friend.custId.equals(""))
			  AppUtils.saveFriend(response.friend) ;
			try{
				// selectedRequest is the row AcceptClickListener recorded; setting its channel to
				// "Accepted" makes that row show the status view instead of the button once the
				// adapter reloads from the store.
				if(activity.selectedRequest != null){
				activity.selectedRequest.channel = "Accepted" ;
				activity.dataStore.updateByNoticeId(activity.selectedRequest) ;
				}
				activity.adapter.setItems(activity.dataStore.getAllRequests()) ;
				Intent intent = new Intent("com.zendatec.jingyinghui.classmates.AGREEED_ADD_FRIEND_REFRESH_DATA_ACTION") ;
				activity.sendBroadcast(intent) ;
				JingYingHuiApplication.showToastById(R.string.accept_success) ;
			}catch(ParseException e){
				
			}
			 
			}
		}else{
			if(response != null && response.label != null && !TextUtils.isEmpty(response.label))
			   JingYingHuiApplication.showToast(response.label) ;
			else
				JingYingHuiApplication.showToastById(R.string.accept_error) ;
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		if(!activity.isFinishing() && !activity.destroyed){
		Message hideEmptyViewMessage = activity.handler.obtainMessage() ;
		hideEmptyViewMessage.what = 0 ;
		activity.handler.sendMessage(hideEmptyViewMessage) ;
		JingYingHuiApplication app = JingYingHuiApplication.getInstance() ;
		app.showToastIfConnected(R.string.accept_error) ;
		}
	}
	

}
