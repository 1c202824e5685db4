package com.zendatec.jingyinghui.dynamic;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Handles a reply result; text is the reply as typed, kept because the server result does not
 * carry it.
 */
final class CommentResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;
  private final String text;

  CommentResultCallback(DynamicActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void onModelResult(ApiRequest paramApiRequest1, boolean paramBoolean, String paramString)
  {
    // Nothing is touched once the activity is finishing.
    if (!this.activity.isFinishing())
    {
      Message localMessage = this.activity.dynamicHandler.obtainMessage();
      // Message 6 is sent on every result and status, success or not, before the result is
      // examined.
      localMessage.what = 6;
      this.activity.dynamicHandler.sendMessage(localMessage);
      ReplyFeedRequest.ReplyFeedResult localReplyFeedResult = (ReplyFeedRequest.ReplyFeedResult)((ReplyFeedRequest)paramApiRequest1).getResult();
      if ((localReplyFeedResult != null) && (localReplyFeedResult.level == 2000))
      {
        // On success the input is cleared and the keyboard hidden before the new reply is built.
        this.activity.inputEdit.setText("");
        this.activity.hideKeyboard();
        ReplyEntity localReplyEntity = new ReplyEntity();
        localReplyEntity.replyId = localReplyFeedResult.replyId;
        localReplyEntity.custName = JingYingHuiApplication.userData.getNickname();
        localReplyEntity.content = this.text;
        localReplyEntity.sourceCustId = localReplyFeedResult.sourceCustId;
        localReplyEntity.sourceCustName = localReplyFeedResult.sourceCustName;
        localReplyEntity.custId = localReplyFeedResult.custId;
        // The locally built reply is posted as message 4 for the UI handler to add to the list.
        localReplyEntity.typeId = 1;
        Message localMessage2 = this.activity.dynamicHandler.obtainMessage();
        localMessage2.what = 4;
        localMessage2.obj = localReplyEntity;
        this.activity.dynamicHandler.sendMessage(localMessage2);
      }
    }
  }

  @Override
  public final void onStatus(boolean paramBoolean, String paramString)
  {
    if (!this.activity.isFinishing())
    {
      Message localMessage = this.activity.dynamicHandler.obtainMessage();
      localMessage.what = 6;
      this.activity.dynamicHandler.sendMessage(localMessage);
      // The failure toast is shown only for an unsuccessful status.
      if (!paramBoolean)
      {
        JingYingHuiApplication.getInstance();
        JingYingHuiApplication.showToastIfConnected(R.string.tip_reply_failed);
      }
    }
  }
}
