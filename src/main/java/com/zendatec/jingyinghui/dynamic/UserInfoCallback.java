/*
 * Applies a loaded user detail. A level-2000 result stores its description as the cover url and
 * loads it into the cover view. Any non-null result then also shows a toast: its label if present,
 * otherwise a request-error message.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.DetailListener;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

final class UserInfoCallback
  implements DetailListener
{
  private DynamicActivity activity;

  UserInfoCallback(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDetailLoaded(ExtendedInfo detail)
  {
    // A null detail does nothing.
    if (detail != null)
    {
      if (detail.level == 2000)
      {
        JingYingHuiApplication.userData.setCoverUrl(detail.description);
        this.activity.coverImageView.loadUrl(detail.description);
      }
      if (detail.label != null)
      {
        JingYingHuiApplication.showToastIfNetwork(detail.label);
        return;
      }
      JingYingHuiApplication.showToastIfConnected(R.string.request_error);
    }
  }
}
