/*
 * Completes a voice reply request. Both the result path and the failure path first send message 1
 * with "00 : 00" to messageHandler2 to reset the timer text, then stop if the activity is
 * finishing. On a level-2000 result it builds a ReplyEntity from the JSON body, appends it to the
 * comments of the feed at selectedPosition and refreshes the adapter.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.reply.SetReplyRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyRequestCallback implements ModelStatusCallback {
    private DynamicActivity activity;
    private final String content;
    private final int position;

    ReplyRequestCallback(DynamicActivity dynamicActivity, String content, int duration) {
        this.activity = dynamicActivity;
        this.content = content;
        this.position = duration;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean isRead, String errorStr) {
        Message msg = this.activity.messageHandler2.obtainMessage();
        msg.what = 1;
        msg.obj = "00 : 00";
        this.activity.messageHandler2.sendMessage(msg);
        if (!this.activity.isFinishing()) {
            SetReplyRequest.ReplyResult result = (SetReplyRequest.ReplyResult) ((SetReplyRequest) request).getResult();
            // The server label is shown for any result that has one, success or not.
            if (!(result == null || result.label == null)) {
                JingYingHuiApplication.showToast(result.label);
            }
            if (result != null && result.level == 2000) {
                // A positive score is shown in the custom dialog as text; for example, score 5
                // shows "5".
                if (result.score > 0) {
                    JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
                }
                ReplyEntity reply = new ReplyEntity();
                String responseString = ((SetReplyRequest) request).getBody();
                try {
                    JSONObject data = new JSONObject(responseString).optJSONObject("data");
                    // reply_id is read as an int and turned into a String, so a missing key gives
                    // "0".
                    reply.replyId = new StringBuilder(String.valueOf(data.optInt("reply_id"))).toString();
                    reply.custName = JingYingHuiApplication.userData.getUserName();
                    reply.content = this.content;
                    reply.sourceCustId = data.optInt("source_cust_id");
                    reply.sourceCustName = data.optString("source_cust_name");
                    reply.custId = data.optString("cust_id");
                    reply.typeId = 2;
                    // position is the voice length in seconds passed to the callback.
                    reply.recordTime = this.position;
                    // The stored comment container is emptied before the feed's list is updated.
                    this.activity.commentContainer.removeAllViews();
                    ArrayList<ReplyEntity> replies = this.activity.feedAdapter.getFeed(this.activity.selectedPosition).comments;
                    // A feed with no comment list yet gets a new one, so the first reply is kept.
                    if (replies == null) {
                        replies = new ArrayList<>();
                        this.activity.feedAdapter.getFeed(this.activity.selectedPosition).comments = replies;
                    }
                    replies.add(reply);
                    this.activity.feedAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onStatus(boolean isRead, String errorStr) {
        Message msg = this.activity.messageHandler2.obtainMessage();
        msg.what = 1;
        msg.obj = "00 : 00";
        this.activity.messageHandler2.sendMessage(msg);
        // The failure toast appears only when isRead is false, and showToastIfConnected decides
        // whether it is shown at all.
        if (!this.activity.isFinishing() && !isRead) {
            JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
        }
    }
}
