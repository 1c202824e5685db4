/*
 * Shows the cover image from a background-picture request. A level-2000 result with a non-empty
 * url is stored in user data, loaded into the cover view, and hides the cover layout. Any other
 * result, or a failed status, falls back to a default drawable.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class BackgroundImageCallback implements ModelStatusCallback
{
  private DynamicActivity activity;

  BackgroundImageCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onModelResult(ApiRequest request, boolean fromCache, String msg)
  {
    FriendBgPicRequest.FriendBgPicResult result = (FriendBgPicRequest.FriendBgPicResult)((FriendBgPicRequest)request).getResult();
    if ((result != null) && (result.level == 2000))
    {
      // A null url also reaches the default, because "".equals(null) is false and the null check
      // then fails.
      if ((!"".equals(result.url)) && (result.url != null))
      {
        JingYingHuiApplication.userData.setCoverUrl(result.url);
        this.activity.coverImageView.loadUrl(result.url);
        this.activity.coverLayout.setVisibility(View.GONE);
        return;
      }
      this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
      return;
    }
    this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
  }

  @Override
  public final void onStatus(boolean fromCache, String msg)
  {
    this.activity.coverImageView.setBackgroundResource(R.drawable.default_header_bg_first);
  }
}
