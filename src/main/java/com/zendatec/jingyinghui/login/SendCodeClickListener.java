/*
 * Send-code button of the registration screen: reads the mobile number and, if present, asks the
 * user to confirm it before any code is requested.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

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
    // An empty number only shows a toast; no dialog opens.
    if (TextUtils.isEmpty(this.activity.mobile))    
    	JingYingHuiApplication.showToastById(R.string.register_mobile_empty);    
    else
    {
      MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
      builder.setTitle(R.string.register_confirm_mobile_title);
      // The message shows the stored country code and the number so the user can check where the
      // code will go.
      builder.setMessage(this.activity.getResources().getString(R.string.register_confirm_mobile_message) + JingYingHuiApplication.appPrefs.getCountryCode() + this.activity.mobile);
      // confirm_ok sends the code through ConfirmSendCodeListener; confirm_cancel only dismisses.
      builder.setNegativeButton(R.string.confirm_ok, new ConfirmSendCodeListener(this));
      builder.setPositiveButton(R.string.confirm_cancel, new DismissDialogListener());
      builder.create().show();
      // Set after show, so only the two buttons close the dialog.
      builder.getDialog().setCancelable(false);
    }
  }
}
