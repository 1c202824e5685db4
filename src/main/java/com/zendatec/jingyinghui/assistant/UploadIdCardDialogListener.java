/*
 * When the dialog button is pressed, dismisses the dialog and opens UploadIDCardActivity from the
 * fee activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;
import android.content.Intent;

final class UploadIdCardDialogListener
  implements DialogInterface.OnClickListener
{
  private AssistantFeeDialogActivity activity;

  UploadIdCardDialogListener(AssistantFeeDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent(activity, UploadIDCardActivity.class);
    // use_type 1 is the only extra the upload screen receives here.
    intent.putExtra("use_type", 1);
    activity.startActivity(intent);
  }
}
