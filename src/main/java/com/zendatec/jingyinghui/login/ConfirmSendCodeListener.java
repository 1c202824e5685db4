/*
 * Runs when the user confirms the number in SendCodeClickListener's dialog: closes the dialog and
 * requests a registration code for that phone, with RegisterSendCodeListener handling the reply.
 */
package com.zendatec.jingyinghui.login;

import android.content.DialogInterface;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ConfirmSendCodeListener
  implements DialogInterface.OnClickListener
{
  private SendCodeClickListener sendCodeListener;

  ConfirmSendCodeListener(SendCodeClickListener listener)
  {
    this.sendCodeListener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // The button stays disabled and the spinner visible until RegisterSendCodeListener reports
    // back.
    this.sendCodeListener.activity.sendCodeButton.setEnabled(false);
    this.sendCodeListener.activity.progressView.setVisibility(0);
    // The trimmed stored country code is put in front, so "+86" and mobile "5551234" are sent as
    // "+865551234".
    RegisterMobileCodeRequest registerCodeRequest = new RegisterMobileCodeRequest(JingYingHuiApplication.appPrefs.getCountryCode().trim() + this.sendCodeListener.activity.mobile);
	TaskManager.getInstance().executeByUrl(new TextTaskBuilder(registerCodeRequest).setMode(0), new RegisterSendCodeListener(sendCodeListener.activity));
  }
}
