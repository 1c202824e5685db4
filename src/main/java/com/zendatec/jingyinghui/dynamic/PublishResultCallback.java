/*
 * Handles a like request on the activity's selectedFeed. On a level-2000 result it builds a
 * NameValue of the current customer id and nickname, puts it into the feed's likes and rebinds the
 * like views. A failed status shows the publish-failed toast.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.NameValue;

import java.util.ArrayList;

final class PublishResultCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  PublishResultCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    BaseInfo info = ((LikeFeedRequest)request).getBaseInfo();
    if ((info != null) && (info.level == 2000))
    {
      NameValue like = new NameValue();
      like.name = JingYingHuiApplication.appPrefs.getCustId();
      like.value = JingYingHuiApplication.userData.getNickname();
      JingYingHuiApplication.appPrefs.commit();
      AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getCustId(), 4);
      // A null list is created with this like as its sole entry; otherwise the like goes to index
      // 0, so the newest comes first.
      if (this.activity.selectedFeed.likes == null)
      {
        this.activity.selectedFeed.likes = new ArrayList<>();
        this.activity.selectedFeed.likes.add(like);
      }
      else
      {
        this.activity.selectedFeed.likes.add(0, like);
      }
      DynamicActivity.bindLikes(this.activity.selectedFeed, this.activity.replyContainer, this.activity.replyCountView);
    }
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
    // This toast is not gated on fromCache or isFinishing, unlike the reply and delete callbacks.
    JingYingHuiApplication.showToastIfConnected(R.string.tip_dynamic_publish_fail);
  }
}
