package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

/**
 * Result handler for a delete request; on success it only signals the activity's UI handler,
 * otherwise shows the server's label.
 */
final class SendResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  SendResultCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest paramApiRequest, boolean paramBoolean, String paramString)
  {
    BaseInfo localBaseInfo = ((DeleteRequest)paramApiRequest).getBaseInfo();
    // Level 2000 is the success code checked by every callback here; a null info shows nothing.
    if ((localBaseInfo != null) && (localBaseInfo.level == 2000))
    {
      this.activity.dynamicHandler.sendEmptyMessage(1);
      return;
    }
    if (localBaseInfo != null)
    {
      JingYingHuiApplication.showToast(localBaseInfo.label);
    }
  }

  @Override
  public final void onStatus(boolean paramBoolean, String paramString)
  {
    JingYingHuiApplication.getInstance();
    JingYingHuiApplication.showToastIfConnected(R.string.tip_delete_failed);
  }
}
