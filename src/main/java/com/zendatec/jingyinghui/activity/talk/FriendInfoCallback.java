/*
 * Handles the reply to a direct add-friend request from UserDetailActivity. On level 2000 the
 * friend is saved and the user goes to a chat or to the assistant-fee screen, depending on
 * assistantFlag; level 2005 goes to verification instead, and any other level shows the server's
 * label or a generic failure toast. While the activity is not finishing, both methods hide the
 * loading indicator and post code 0 to the activity's handler.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest.AddFriendDirectResponse;

final class FriendInfoCallback implements ModelStatusCallback{
	
	private UserDetailActivity activity;
	/**
	 * Empty or null means a plain chat follows; any other value leads to the assistant-fee screen.
	 */
	private final String assistantFlag;
	/**
	 * The id handed to the next screen; the saved friend comes from the response, not from this
	 * field.
	 */
	private final String custId;
	
	FriendInfoCallback(UserDetailActivity activity, String assistantFlag, String custId){
		this.activity = activity;
		this.assistantFlag = assistantFlag;
		this.custId = custId;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String respData) {
		if (!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			Message message = activity.handler.obtainMessage();
			message.what = 0;
			activity.handler.sendMessage(message);
			AddFriendDirectRequest req = (AddFriendDirectRequest)request;
			AddFriendDirectResponse ret = (AddFriendDirectResponse) req.getResult();
			if(ret != null){
				// Both 2000 and 2005 enter this branch; 2005 stops at verification and only 2000
				// goes on to save the friend.
				if (ret.level == 2000 || ret.level == 2005){
					if(ret.level == 2005){
						UserDetailActivity.handleNeedVerify(activity);
					}else{
						// A success with a missing or empty friend id saves nothing and opens no
						// screen.
						if (ret.friend != null && ret.friend.custId != null && !ret.friend.custId.equals("")){
							AppUtils.saveFriend(ret.friend);
							if(TextUtils.isEmpty(assistantFlag)){//聊天
								Intent messageIntent=new Intent(activity,MessageListActivity.class);
								// CLEAR_TOP removes activities above an existing chat screen in
								// the task.
								messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Bundle dataBundle=new Bundle();
		                        dataBundle.putString("chat_id", custId);
		                            dataBundle.putString("chatType", String.valueOf(1));
		                        messageIntent.putExtras(dataBundle);
		                        activity.startActivity(messageIntent);
							}else{//发送助理费用
								Intent messageIntent = new Intent(activity, SendAssistantFeeActivity.class);
								messageIntent.putExtra("cust_id", custId);
								messageIntent.putExtra("from", "order");
								activity.startActivity(messageIntent);
							}
						}
					}
				}else{
					if (ret.label != null && !TextUtils.isEmpty(ret.label)){
						JingYingHuiApplication.showToast(ret.label);
					}else{
						JingYingHuiApplication.showToastById(R.string.add_friend_failed);
					}
				}
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String respData) {
		// Unlike the result path, code 0 is posted here even when the activity is finishing.
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
		if (!activity.isFinishing()){
			UserDetailActivity.hideLoading();
			if(!fromCache){
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
			}
		}
	}
}
