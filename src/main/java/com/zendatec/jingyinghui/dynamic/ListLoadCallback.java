package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.request.FriendDynamicListRequest;

/**
 * Fills the adapter from a list response; empty lists are ignored so existing data stays.
 */
final class ListLoadCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  ListLoadCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest paramApiRequest, boolean paramBoolean, String paramString)
  {
    if (!this.activity.isFinishing())
    {
      FriendDynamicListRequest.FriendDynamicListResult localFriendDynamicListResult = (FriendDynamicListRequest.FriendDynamicListResult)((FriendDynamicListRequest)paramApiRequest).getResult();
      if ((localFriendDynamicListResult != null) && (localFriendDynamicListResult.level == 2000) && (localFriendDynamicListResult.dynamics != null) && (localFriendDynamicListResult.dynamics.size() > 0) && (this.activity.feedAdapter != null))
      {
        this.activity.feedAdapter.setItems(localFriendDynamicListResult.dynamics);
      }
    }
  }

  @Override
  public final void onStatus(boolean paramBoolean, String paramString)
  {
  }
}
