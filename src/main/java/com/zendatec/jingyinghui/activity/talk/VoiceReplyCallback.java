/*
 * Handles the response to posting a reply on a dynamic. Both outcomes first reset the recording
 * time text to "00 : 00". On success it shows the server label and any earned score, builds a
 * ReplyEntity from the request body and appends it to the selected feed item's comments. A failure
 * shows a connection toast unless the result came from cache.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.reply.SetReplyRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 定义回复的请求回调
final class VoiceReplyCallback implements ModelStatusCallback {
	private UserDynamicActivity activity;
	private final String content;
	private final int replyType;
	
	VoiceReplyCallback(UserDynamicActivity activity, String content, int replyType) {
		this.activity = activity;
		this.content = content;
		this.replyType = replyType;
	}

	public final void onModelResult(ApiRequest request, boolean fromCache, String msg) {
		// Sent before the isFinishing check, so the reset reaches statusHandler even when the page
		// is closing.
		Message message = activity.statusHandler.obtainMessage();
		message.what = 1;
		message.obj = "00 : 00";
		activity.statusHandler.sendMessage(message);

		// 限制在此页面，才能更新显示
		if (activity.isFinishing()) {
			return;
		}

		SetReplyRequest setReplyRequest = (SetReplyRequest) request;
		
		SetReplyRequest.ReplyResult result = (SetReplyRequest.ReplyResult) setReplyRequest.getResult();
		
		// The label is shown for any non-null result, whether or not it succeeded.
		if (result != null && result.label != null) {
			JingYingHuiApplication.showToast(result.label);
		}
		
		if (result != null && result.level == 2000) {
			if (result.score > 0) {
				JingYingHuiApplication.showCustomDialog(result.score + "");
			}

			// 建立回复实体
			ReplyEntity reply = new ReplyEntity();

			String body = setReplyRequest.getBody();
			try {
				// The reply id, source customer and cust_id come from the "data" object; optInt
				// turns a missing reply_id into "0".
				JSONObject json = new JSONObject(body);

				JSONObject data = json.optJSONObject("data");
				reply.replyId = data.optInt("reply_id") + "";
				reply.custName = JingYingHuiApplication.userData.getCustName();
				reply.content = content;
				reply.sourceCustId = data.optInt("source_cust_id");
				reply.sourceCustName = data.optString("source_cust_name");
				reply.custId = data.optString("cust_id");
				reply.typeId = 2;
				reply.recordTime = replyType;

				activity.selectedCommentLayout.removeAllViews();
				
				DynamicFeed feed = activity.adapter.getItemAt(activity.selectedPosition);
				ArrayList<ReplyEntity> comments = feed.comments;
				// A feed item with no comments gets a new list stored on it, so the reply is still
				// there when the adapter refreshes.
				if (comments == null) {
					comments = feed.comments = new ArrayList<ReplyEntity>();
				}
				comments.add(reply);
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// A malformed body is only logged; the toast and dialog have already shown, but no
				// reply is added.
				e.printStackTrace();
			}
		}
	}

	public final void onStatus(boolean fromCache, String msg) {
		Message message = activity.statusHandler.obtainMessage();
		message.what = 1;
		message.obj = "00 : 00";
		activity.statusHandler.sendMessage(message);

		if (!activity.isFinishing() && !fromCache) {
			JingYingHuiApplication.showToastIfConnected(R.string.reg_msg_connect_failed);
		}
	}
}
