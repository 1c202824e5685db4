/*
 * Background job that refreshes one group chat. It reads the stored talk, requests changes since
 * that talk's lastUpdateId, and on a level 2000 reply writes the talk, its members and the
 * top-message name back to the local database. The rest of the app learns the outcome through
 * broadcasts: first the admin id list, then a success or fail talk-detail event. The optional
 * LoadListener gets onComplete with the result on success and onStart on every other outcome.
 * talkId must parse as a number, and a talk with that id must already be stored, because its
 * lastUpdateId feeds the request.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alvotor.cache2.TextFetchTask;
import com.zendatec.jingyinghui.callbacks.LoadListener;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.request.ChatDetailRequest;
import com.selrelio.model.GroupTalk;
import com.selrelio.model.GroupTalkParticipant;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupTalkRefreshTask implements Runnable {
	private final String talkId;
	private final String from;
	private final String custId;
	private final LoadListener callback;
	private JingYingHuiApplication application;

	GroupTalkRefreshTask(JingYingHuiApplication application, String talkId, String from, String custId, LoadListener callback) {
		this.application = application;
		this.talkId = talkId;
		this.from = from;
		this.custId = custId;
		this.callback = callback;
	}

	@Override
	public final void run() {
		GroupTalkDao dao = new GroupTalkDao();
		GroupTalk talk = GroupTalkDao.getById(Long.valueOf(talkId));
		// Passing the stored lastUpdateId asks only for changes since the previous refresh, and
		// the new id saved below is used on the next run.
		ChatDetailRequest request = new ChatDetailRequest(talkId, from, talk.lastUpdateId);
		new TextFetchTask(request).resetRetry().loadAndNotify();
		// The result is read as soon as loadAndNotify returns, so that call must finish the
		// request on this thread.
		ChatDetailRequest.ChatDetailResult result = (ChatDetailRequest.ChatDetailResult) request.getResult();
		// An empty body counts as a failure and gets a broadcast. A non-empty body whose result is
		// null or has any level other than 2000 only calls onStart and sends no broadcast.
		if (!TextUtils.isEmpty(request.getBody())) {
			if (result != null && result.level == 2000) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result.rawJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If the raw JSON fails to parse, only this admin broadcast is skipped and the
				// talk is still saved below. A missing admin_cust_ids key sends an empty string.
				if (jsonObject != null) {
					String adminCustIds = jsonObject
							.optString("admin_cust_ids", "");
					Intent intent = new Intent("com.zendatec.jingyinghui.SET_GROUP_ADMIN_ACTION");
					intent.putExtra("admin_cust_ids", adminCustIds);
					intent.putExtra("chat_id", Integer.parseInt(talkId));
					application.getApplicationContext().sendBroadcast(intent);
				}
				GroupTalkCustDao custDao = new GroupTalkCustDao();
				TopMsgDao topMsgDao = new TopMsgDao();
				talk.id = Long.valueOf(result.chatId);
				talk.avatar = result.avatar;
				talk.name = result.name;
				// The flag is reset first so that a user who is not the creator is stored as 0.
				// For example, creatorCustId 42 with custId "42" gives 1.
				talk.isOwner = 0;
				// Compares as strings because custId is a String and creatorCustId is numeric.
				if (custId.equals(result.creatorCustId + "")) {
					talk.isOwner = 1;
				}
				talk.type = 2;
				talk.notice = result.introduce;
				talk.memberCount = result.custTotalCount;
				talk.json = result.rawJson;
				talk.createdDate = result.createTime;
				talk.maxCount = result.maxCustCount;
				talk.lastUpdateId = result.lastUpdateId;
				dao.save(talk);

				topMsgDao.updateFromName(talk.id, result.name);
				// Deleted ids are applied, and the success broadcast is sent, only when a member
				// list came back.
				if (result.members != null) {
					for (GroupTalkParticipant participant : result.members) {
						participant.groupId = Long.valueOf(result.chatId);
						// Each member's owner flag is stored as the string "1" or "0", unlike the
						// numeric flag on the talk.
						if (participant.custId == result.creatorCustId) {
							participant.isOwner = "1";
						} else {
							participant.isOwner = "0";
						}
						custDao.save(participant);
					}
					// Removes the members the server lists as deleted, after the current list has
					// been saved.
					for (long removedCustId : result.deletedCustIds) {
						custDao.deleteParticipant(result.chatId,
								removedCustId + "");
					}
					Intent intent = new Intent(
							"com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION");
					intent.putExtra("status", "success");
					intent.putExtra("from", result.chatName);
					intent.putExtra("chat_id", Integer.valueOf(result.chatId));
					intent.putExtra("name", result.name);
					application.getApplicationContext().sendBroadcast(intent);
				}
				// onComplete receives the original talkId string, not result.chatId.
				if (callback != null) {
					callback.onComplete(talkId, result);
				}
			} else {
				if (callback != null) {
					callback.onStart();
				}
			}
		} else {
			// The fail event carries only status and from, with no chat_id or name.
			Intent intent = new Intent("com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION");
			intent.putExtra("status", "fail");
			intent.putExtra("from", from);
			application.getApplicationContext().sendBroadcast(intent);
			if (callback != null) {
				callback.onStart();
			}
		}
	}

}
