package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Loads the header cover; every failure path, including an empty or null URL, falls back to the
 * default background.
 */
final class BackgroundImageCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  BackgroundImageCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest paramApiRequest, boolean paramBoolean, String paramString)
  {
    FriendBgPicRequest.FriendBgPicResult localFriendBgPicResult = (FriendBgPicRequest.FriendBgPicResult)((FriendBgPicRequest)paramApiRequest).getResult();
    if ((localFriendBgPicResult != null) && (localFriendBgPicResult.level == 2000))
    {
      if ((!"".equals(localFriendBgPicResult.url)) && (localFriendBgPicResult.url != null))
      {
        JingYingHuiApplication.userData.setCoverUrl(localFriendBgPicResult.url);
        this.activity.coverImageView.loadUrl(localFriendBgPicResult.url);
        // The cover hint is hidden only when a real image URL arrived.
        this.activity.coverLayout.setVisibility(View.GONE);
        return;
      }
      this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
      return;
    }
    this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
  }

  @Override
  public final void onStatus(boolean paramBoolean, String paramString)
  {
    this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
  }
}
