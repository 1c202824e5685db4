/*
 * On click, opens UserDynamicActivity for the current user. The extras are the customer id from
 * app prefs, the user's nickname, and isClassmates set to true. Each click builds a new intent.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.UserDynamicActivity;

final class OpenUserDynamicListener implements View.OnClickListener
{
  private DynamicActivity activity;

  OpenUserDynamicListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    Intent intent = new Intent(this.activity, UserDynamicActivity.class);
    intent.putExtra("cust_id", JingYingHuiApplication.appPrefs.getCustId());
    intent.putExtra("cust_name", JingYingHuiApplication.userData.getNickname());
    intent.putExtra("isClassmates", true);
    this.activity.startActivity(intent);
  }
}
