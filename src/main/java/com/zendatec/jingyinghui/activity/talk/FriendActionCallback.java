/*
 * Receives the outcome of a SendSmsRequest for UserDetailActivity, hiding the loading indicator,
 * posting message code 0 to the activity's handler and showing a toast; nothing is done once the
 * activity is finishing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.friend.SendSmsRequest;

final class FriendActionCallback implements ModelStatusCallback{
	
	private UserDetailActivity activity;
	
	FriendActionCallback(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String respData) {
		if (!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
			// The cast holds only while this callback is registered on a SendSmsRequest; another
			// request type throws ClassCastException.
			SendSmsRequest automaticFriendRequest = (SendSmsRequest) request;
			BaseInfo info = (BaseInfo) automaticFriendRequest.getResult();
			if(info != null){
				JingYingHuiApplication.getInstance().showToastIfNetwork(info.label);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String respData) {
		if (!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			// A failure reported from cache only hides the loading indicator; code 0 and the
			// failure toast follow a network failure alone.
			if(!fromCache){
				Message message = activity.handler.obtainMessage();
				message.what = 0;
				activity.handler.sendMessage(message);
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
			}
		}
	}
}
