package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Deletes one item from a list group on success; the feed and the comment at the given positions
 * are taken when the request is made.
 */
final class DeleteResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;
  private final DynamicFeed feed;
  private final ReplyEntity comment;

  DeleteResultCallback(DynamicActivity activity, int groupPosition, int itemPosition)
  {
    this.activity = activity;
    this.feed = activity.feedAdapter.getFeed(groupPosition);
    this.comment = this.feed.comments.get(itemPosition);
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    if (!this.activity.isFinishing())
    {
      BaseInfo info = ((DeleteRequest)request).getBaseInfo();
      if ((info != null) && (info.level == 2000))
      {
        JingYingHuiApplication.showToast(this.activity.getResources().getString(R.string.tip_delete_success));
        // Removed by identity, as other deletes may have moved it while the request was in flight.
        this.feed.comments.remove(this.comment);
        this.activity.feedAdapter.notifyDataSetChanged();
        return;
      }
      if (info != null)
      {
        JingYingHuiApplication.showToast(info.label);
      }
    }
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
    // Toasts only while the activity is alive and no cached data was shown.
    if (!this.activity.isFinishing() && !fromCache)
    {
      JingYingHuiApplication.showToastIfConnected(R.string.tip_delete_failed);
    }
  }
}
