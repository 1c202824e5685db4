/*
 * Fills the activity's feed adapter from a friend-dynamic list request. Items are replaced only
 * when the result is level 2000 with at least one dynamic and an adapter exists; otherwise, and on
 * any status, nothing changes.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.request.FriendDynamicListRequest;

final class ListLoadCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  ListLoadCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    if (!this.activity.isFinishing())
    {
      FriendDynamicListRequest.FriendDynamicListResult result = (FriendDynamicListRequest.FriendDynamicListResult)((FriendDynamicListRequest)request).getResult();
      // An empty list leaves the shown items as they were rather than clearing them.
      if ((result != null) && (result.level == 2000) && (result.dynamics != null) && (result.dynamics.size() > 0) && (this.activity.feedAdapter != null))
      {
        this.activity.feedAdapter.setItems(result.dynamics);
      }
    }
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
  }
}
