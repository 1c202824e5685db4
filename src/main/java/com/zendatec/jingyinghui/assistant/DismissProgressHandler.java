/*
 * Hides the fee dialog activity's loading view when a message with what 0 arrives; other messages
 * are ignored.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;

final class DismissProgressHandler extends Handler
{
  private AssistantFeeDialogActivity activity;

  DismissProgressHandler(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    // 8 is View.GONE.
    if ((message.what == 0) && (activity.loadingView != null))
      activity.loadingView.setVisibility(8);
  }
}
