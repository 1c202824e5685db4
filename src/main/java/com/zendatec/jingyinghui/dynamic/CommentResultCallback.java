/*
 * Completes a reply request for the activity. Both outcomes first post message 6 to
 * dynamicHandler. On a level-2000 result the input is cleared, the keyboard hidden, and a
 * ReplyEntity is posted as message 4; it is built from the server's ids plus the sent text and the
 * current nickname. A failed status also shows a toast when not from cache.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ReplyEntity;

final class CommentResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;
  /**
   * The text as sent, kept here because the input field is cleared before the reply entity is
   * built.
   */
  private final String text;

  CommentResultCallback(DynamicActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    // Callbacks that arrive after the activity starts finishing are ignored, so its views and
    // handler are not touched.
    if (!this.activity.isFinishing())
    {
      Message message = this.activity.dynamicHandler.obtainMessage();
      message.what = 6;
      this.activity.dynamicHandler.sendMessage(message);
      ReplyFeedRequest.ReplyFeedResult result = (ReplyFeedRequest.ReplyFeedResult)((ReplyFeedRequest)request).getResult();
      if ((result != null) && (result.level == 2000))
      {
        this.activity.inputEdit.setText("");
        this.activity.hideKeyboard();
        ReplyEntity reply = new ReplyEntity();
        reply.replyId = result.replyId;
        reply.custName = JingYingHuiApplication.userData.getNickname();
        reply.content = this.text;
        reply.sourceCustId = result.sourceCustId;
        reply.sourceCustName = result.sourceCustName;
        reply.custId = result.custId;
        // typeId is fixed at 1 for every reply built here.
        reply.typeId = 1;
        Message replyMessage = this.activity.dynamicHandler.obtainMessage();
        replyMessage.what = 4;
        replyMessage.obj = reply;
        this.activity.dynamicHandler.sendMessage(replyMessage);
      }
    }
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
    if (!this.activity.isFinishing())
    {
      Message message = this.activity.dynamicHandler.obtainMessage();
      message.what = 6;
      this.activity.dynamicHandler.sendMessage(message);
      // The failure toast is skipped when cached data was shown.
      if (!fromCache)
      {
        JingYingHuiApplication.showToastIfConnected(R.string.tip_reply_failed);
      }
    }
  }
}
