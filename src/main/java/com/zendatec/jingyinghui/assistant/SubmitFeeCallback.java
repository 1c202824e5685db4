/*
 * Handles the reply to the fee receive request. It first posts message 0 so the activity hides its
 * loading view. Level 2000 closes the activity, 2005 shows the label in the fee message dialog and
 * keeps it open, and any other code toasts the label and closes. A null reply does nothing more,
 * and onStatus hides loading and toasts when the network is not connected.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SubmitFeeCallback
  implements ModelStatusCallback
{
  private AssistantFeeDialogActivity activity;

  SubmitFeeCallback(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onModelResult(ApiRequest request, boolean success, String message)
  {
    if (!activity.isFinishing())
    {
      Message msg = activity.handler.obtainMessage();
      msg.what = 0;
      activity.handler.sendMessage(msg);
      // The request is cast to ReceiveOrderRequest to read its result.
      ReceiveOrderRequest.ReceiveOrderResult resp = (ReceiveOrderRequest.ReceiveOrderResult)((ReceiveOrderRequest)request).getResult();
      if (resp != null)
      {
        if (resp.level == 2000)
          activity.finish();
        else if (resp.level == 2005)
          AssistantFeeDialogActivity.showFeeMessageDialog(activity, resp.label);
        else
        {
          JingYingHuiApplication.showToastIfNetwork(resp.label);
          activity.finish();
        }
      }
    }
  }

  public final void onStatus(boolean connected, String message)
  {
    Message msg = activity.handler.obtainMessage();
    msg.what = 0;
    activity.handler.sendMessage(msg);
    if ((!activity.isFinishing()) && (!connected))
    {
      JingYingHuiApplication.showToastIfConnected(R.string.network_not_connected);
    }
  }
}
