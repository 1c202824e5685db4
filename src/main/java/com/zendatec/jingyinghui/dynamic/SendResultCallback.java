/*
 * Handles a DeleteRequest reply. A level-2000 result sends empty message 1 to the activity's
 * dynamicHandler, other results toast the server's label, and a failed status toasts the
 * delete-failed message.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class SendResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  SendResultCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    BaseInfo info = ((DeleteRequest)request).getBaseInfo();
    if ((info != null) && (info.level == 2000))
    {
      this.activity.dynamicHandler.sendEmptyMessage(1);
      return;
    }
    // A null BaseInfo ends silently, with no toast.
    if (info != null)
    {
      JingYingHuiApplication.showToast(info.label);
    }
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
    // Unlike DeleteResultCallback, neither fromCache nor isFinishing is checked here.
    JingYingHuiApplication.showToastIfConnected(R.string.tip_delete_failed);
  }
}
