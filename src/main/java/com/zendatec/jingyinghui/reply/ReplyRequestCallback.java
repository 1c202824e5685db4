/*
 * Result callback for the request sent by sendReply. Both callbacks hide the loading view and
 * reset the timer text, then stop if the activity is finishing. A result with level 2000 shows the
 * score dialog when the score is positive, broadcasts the response to broadcastAction if one was
 * given, sets RESULT_OK and closes the screen. Any other outcome leaves the screen open with the
 * send button enabled again.
 */
package com.zendatec.jingyinghui.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ReplyRequestCallback implements ModelStatusCallback {
	private PublishReplyActivity activity;
	/**
	 * What was sent, repeated in the broadcast extras.
	 */
	private final String content;
	private final int typeId;
	private final int recordTime;
	ReplyRequestCallback(PublishReplyActivity activity, String content, int typeId, int recordTime) {
		this.activity=activity;
		this.content=content;
		this.typeId=typeId;
		this.recordTime=recordTime;
	}
	
	@Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		activity.loadingView.setVisibility(View.GONE);
		Message message = activity.messageHandler.obtainMessage();
        message.what = 1;
        message.obj = "00 : 00";
        // Code 1 also makes the timer view visible, showing 00 : 00.
        activity.messageHandler.sendMessage(message);
		if (activity.isFinishing()) {
			return;
		}
		SetReplyRequest replyRequest = (SetReplyRequest) request;
		SetReplyRequest.ReplyResult result = (SetReplyRequest.ReplyResult) replyRequest.getResult();
        // Any label from the server is shown, whether or not the reply succeeded.
        if (result != null && result.label != null) {
			JingYingHuiApplication.showToast(result.label);
		}
		if (result != null && result.level == 2000) {
			if (result.score > 0) {
		    	JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
			}
            if (!TextUtils.isEmpty(activity.broadcastAction)) {
		        Intent intent = new Intent(activity.broadcastAction);
		        intent.putExtra("response", replyRequest.getBody());
		        intent.putExtra("reply_content", content);
		        intent.putExtra("type_id", typeId);
		        intent.putExtra("record_time", recordTime);
		        activity.sendBroadcast(intent);
	        }
            activity.setResult(Activity.RESULT_OK);
            activity.finishAfterDelay();
			}
		// Re-enabled here because SendClickListener disables the button before sending.
		activity.sendButton.setEnabled(true);
	}
	
    @Override
    public final void onStatus(boolean fromCache, String msg) {
    	activity.loadingView.setVisibility(View.GONE);
    	Message mainMessage = activity.messageHandler.obtainMessage();
        mainMessage.what = 1;
        mainMessage.obj = "00 : 00";
        activity.messageHandler.sendMessage(mainMessage);
        if (activity.isFinishing()) {
			return;
		}
		// The connectivity toast appears only when no cached data was shown.
		if (!fromCache) {
		    JingYingHuiApplication.showToastIfConnected(R.string.hint_reply_check_connectivity);
		} 
		activity.sendButton.setEnabled(true);
	}
}
