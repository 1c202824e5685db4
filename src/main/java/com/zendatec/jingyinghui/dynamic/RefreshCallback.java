package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.FriendDynamicListRequest;

/**
 * Handles paged list refresh: page 1 replaces the data, later pages append, and pageIndex advances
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
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    // Responses arriving while the activity finishes are dropped, leaving the list's refresh state
    // untouched.
    if (!this.activity.isFinishing())
    {
      Message message = this.activity.dynamicHandler.obtainMessage();
      // Message 6 is sent on every live response, before the result is inspected.
      message.what = 6;
      this.activity.dynamicHandler.sendMessage(message);
      // Refresh is completed before parsing, so an error result still ends the refresh state.
      this.activity.listView.onRefreshComplete();
      FriendDynamicListRequest.FriendDynamicListResult result = (FriendDynamicListRequest.FriendDynamicListResult)((FriendDynamicListRequest)request).getResult();
      // A missing or non-2000 result changes nothing beyond the two completion steps above.
      if ((result != null) && (result.level == 2000))
      {
        if ((result.dynamics != null) && (result.dynamics.size() > 0))
        {
          // Only a first page that did not come from cache calls clearUnread(2) and broadcasts the
          // new-notice action.
          if ((this.activity.pageIndex == 1) && (!fromCache))
          {
            JingYingHuiApplication.userData.clearUnread(2);
            Intent intent = new Intent("com.zendatec.com.NEW_NOTICE_ACTION");
            this.activity.sendBroadcast(intent);
          }
          // feeds is overwritten with the latest page's items on every successful load.
          this.activity.feeds = result.dynamics;
          if (this.activity.pageIndex == 1)
          {
            if (this.activity.feedAdapter != null)
            {
              this.activity.feedAdapter.setItems(this.activity.feeds);
            }
            else
            {
              // Page 1 with no adapter builds one over the new list.
              this.activity.refreshFeeds();
            }
          }
          else
          {
            this.activity.feedAdapter.addItems(this.activity.feeds);
          }
          // Example: page 1 with items sets pageIndex to 2, whether or not the data came from
          // cache.
          this.activity.pageIndex = (1 + this.activity.pageIndex);
        }
        else
        {
          // An empty page ends paging; pageIndex is left unchanged.
          this.activity.listView.setHasMore(false);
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
  public final void onStatus(boolean fromCache, String msg)
  {
    // Unless cached data was shown, message 6 and a toast; refresh completion runs either way.
    if (!this.activity.isFinishing())
    {
      if (!fromCache)
      {
        Message message = this.activity.dynamicHandler.obtainMessage();
        message.what = 6;
        this.activity.dynamicHandler.sendMessage(message);
        JingYingHuiApplication.showToastIfConnected(R.string.tip_get_new_data_error);
      }
      this.activity.listView.onRefreshComplete();
    }
  }
}
