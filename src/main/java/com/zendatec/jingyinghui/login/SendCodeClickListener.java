package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Asks the user to confirm the full number, country code plus mobile, before any code is sent.
 */
final class SendCodeClickListener
  implements View.OnClickListener
{
  RegisterFirstActivity activity;

  SendCodeClickListener(RegisterFirstActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.mobile = this.activity.mobileEdit.getText().toString();
    // An empty number only shows a toast and opens no dialog.
    if (TextUtils.isEmpty(this.activity.mobile))    
    	JingYingHuiApplication.showToastById(2131231158);    
    else
    {
      MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
      builder.setTitle(2131231165);
      // The message shows the stored country code without trimming, while the request trims it.
      builder.setMessage(this.activity.getResources().getString(2131231166) + JingYingHuiApplication.appPrefs.getCountryCode() + this.activity.mobile);
      builder.setNegativeButton(2131231110, new ConfirmSendCodeListener(this));
      builder.setPositiveButton(2131230722, new DismissDialogListener());
      builder.create().show();
      // Made non-cancelable so the dialog closes only through one of its two buttons.
      builder.getDialog().setCancelable(false);
    }
  }
}
