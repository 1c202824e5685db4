package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.FriendDynamicListRequest;

/**
 * Handles paged list refresh: page 1 replaces the data, later pages append, and pageNo advances
 * only when items arrived.
 */
final class RefreshCallback
  implements ModelStatusCallback
{
  private DynamicActivity activity;

  RefreshCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest paramApiRequest, boolean paramBoolean, String paramString)
  {
    if (!this.activity.isFinishing())
    {
      // Message 6 and refresh completion happen before the result is checked so the spinner stops
      // on every result.
      Message localMessage1 = this.activity.uiHandler.obtainMessage();
      localMessage1.what = 6;
      this.activity.uiHandler.sendMessage(localMessage1);
      this.activity.refreshListView.onRefreshComplete();
      FriendDynamicListRequest.FriendDynamicListResult localFriendDynamicListResult = (FriendDynamicListRequest.FriendDynamicListResult)((FriendDynamicListRequest)paramApiRequest).getResult();
      if ((localFriendDynamicListResult != null) && (localFriendDynamicListResult.level == 2000))
      {
        if ((localFriendDynamicListResult.dynamics != null) && (localFriendDynamicListResult.dynamics.size() > 0))
        {
          // Only a fresh, non-cached first page marks notices read and broadcasts the new-notice
          // action.
          if ((this.activity.pageNo == 1) && (!paramBoolean))
          {
            JingYingHuiApplication.userData.clearUnread(2);
            Intent localIntent = new Intent("com.zendatec.com.NEW_NOTICE_ACTION");
            this.activity.sendBroadcast(localIntent);
          }
          this.activity.dynamicList = localFriendDynamicListResult.dynamics;
          if (this.activity.pageNo == 1)
          {
            if (this.activity.adapter != null)
            {
              this.activity.adapter.setData(this.activity.dynamicList);
            }
            else
            {
              // Page 1 with no adapter falls to the empty state instead.
              this.activity.showEmptyState();
            }
          }
          else
          {
            // Later pages assume the adapter exists.
            this.activity.adapter.addData(this.activity.dynamicList);
          }
          this.activity.pageNo = (1 + this.activity.pageNo);
        }
        else
        {
          // An empty page ends paging; pageNo is left unchanged.
          this.activity.refreshListView.setHasMore(false);
          return;
        }
      }
      else
        return;
    }
    else
      return;
  }

  @Override
  public final void onStatus(boolean paramBoolean, String paramString)
  {
    // On failure message 6 and a toast; refresh completion runs either way.
    if (!this.activity.isFinishing())
    {
      if (!paramBoolean)
      {
        Message localMessage = this.activity.uiHandler.obtainMessage();
        localMessage.what = 6;
        this.activity.uiHandler.sendMessage(localMessage);
        JingYingHuiApplication.getInstance();
        JingYingHuiApplication.showToastIfConnected(R.string.tip_get_new_data_error);
      }
      this.activity.refreshListView.onRefreshComplete();
    }
  }
}
