/*
 * Handles the server reply to a friend deletion, reaching the detail activity through the confirm
 * listener that made the request. Every reply first posts a what=0 message to the activity's
 * handler. At level 2000 it clears isFollowing and removes the local friend record, the
 * top-message row and the stored conversation. It then broadcasts a refresh action and finishes
 * the screen. Any other level only shows the server label.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.friend.DeleteFriendRequest;

final class FriendDeleteCallback implements ModelStatusCallback{
	
	private DialogConfirmListener owner;
	
	FriendDeleteCallback(DialogConfirmListener  owner){
		this.owner = owner;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String respData) {
		// The message is posted before the result is read, so it goes out even when the result is
		// null.
		Message message = owner.activity.handler.obtainMessage();
		message.what = 0;
		owner.activity.handler.sendMessage(message);
		
		BaseInfo result = ((DeleteFriendRequest)request).getResult2();
		if(result != null){
			if(result.level == 2000){
				JingYingHuiApplication.showToast(result.label);
				owner.activity.isFollowing = false;
				AppUtils.deleteFriend(owner.activity.custId);
				// Local updates run in this order: the one-to-one conversation row (chat type 1) goes, then
				// the messages between the friend and the current user.
				owner.activity.topMsgDao.deleteTopMsg(Long.valueOf(owner.activity.custId), 1);
				owner.activity.messageDao.deleteConversation(Long.valueOf(owner.activity.custId), Long.valueOf(JingYingHuiApplication.appPrefs.getUserId()));
				// 发送广播通知同学列表刷新
				Intent finishIntent = new Intent("com.zendatec.jingyinghui.classmates.DELETE_FRIEND_REFRESH_DATA_ACTION");
				owner.activity.sendBroadcast(finishIntent);
				owner.activity.finish();
			}else{
				JingYingHuiApplication.showToast(result.label);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String respData) {
		// Failure handling runs only while the activity is alive, and unlike the result path it
		// also calls hideLoading before asking for a request_failed toast.
		if(!owner.activity.isFinishing()){
			UserDetailActivity.hideLoading();
			Message message = owner.activity.handler.obtainMessage();
			message.what = 0;
			owner.activity.handler.sendMessage(message);
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
