/*
 * Handles the reply to a direct add-friend request sent from the skill detail screen, and chooses
 * where the user goes next. Each result first posts message 0 to the activity's handler, which
 * hides the loading view. Code 2005 opens the verification screen. Code 2000 with a friend record
 * saves that friend, then opens either the chat or the assistant-fee screen, chosen by fromType.
 * Any other reply shows the server's label or a generic data-error toast, and transport failures
 * arrive through onStatus.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.AddContactsVerificationActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.friend.AddFriendDirectRequest;

final class AddFriendCallback implements ModelStatusCallback {
	private SkillDetailActivity activity;
	/**
	 * Null or empty means the request came from the chat button, so success opens the chat; any
	 * other value, such as "order" from the order button, opens the fee screen instead.
	 */
	private final String fromType;
	private final String custId;
	
	AddFriendCallback(SkillDetailActivity activity, String fromType, String custId) {
		this.activity = activity;
		this.fromType = fromType;
		this.custId = custId;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean newData,
			String diagnosis) {
		
		// Once the activity is finishing, nothing here runs, so no new screen is started from a
		// closing one.
		if (!activity.isFinishing()) {
			Message message = activity.handler.obtainMessage(0);
			activity.handler.sendMessage(message);
			
			AddFriendDirectRequest.AddFriendDirectResponse result = (AddFriendDirectRequest.AddFriendDirectResponse) ((AddFriendDirectRequest) request)
					.getResult();
			// Only codes 2000 and 2005 count as success; for example a reply with code 2005 skips
			// the friend checks and goes straight to verification.
			if (result != null
					&& (result.level == 2000 || result.level == 2005)) {
				if (result.level == 2005) {
					Intent intent = new Intent();
					// Takes the id from the activity, not from this callback's own custId field.
					intent.putExtra("user_id", activity.custId);
					intent.setClass(activity,AddContactsVerificationActivity.class);
									
					activity.startActivity(intent);
				} else if (result.friend != null
						&& result.friend.custId != null
						&& !result.friend.custId.equals("")) {
					// Reached only when the reply carries a friend with a non-empty custId; a 2000
					// reply without one hides the loading view and does nothing else.
					AppUtils.saveFriend(result.friend);
					
					if (TextUtils.isEmpty(fromType)) {
						Intent intent = new Intent(activity, MessageListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putString("chat_id", custId);
						bundle.putString("chatType", "1");
						intent.putExtras(bundle);
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, SendAssistantFeeActivity.class);
						intent.putExtra("cust_id", custId);
						intent.putExtra("from", "order");
						activity.startActivity(intent);
					}
				}
			} else if (result != null && result.label != null
					&& !TextUtils.isEmpty(result.label)) {
				JingYingHuiApplication.showToast(result.label);
			} else {
				JingYingHuiApplication
						.showToastById(R.string.common_dataerror);
			}
			
		}
	}
	
	@Override
	public void onStatus(boolean success, String diagnosis) {
		// Unlike onModelResult, this hides the loading view before the finishing check.
		Message message = activity.handler.obtainMessage(0);
		activity.handler.sendMessage(message);
		if (!activity.isFinishing()) {
			if (!success) {
				JingYingHuiApplication
						.showToastIfConnected(R.string.common_networkerror);
			}
		}
	}

}
