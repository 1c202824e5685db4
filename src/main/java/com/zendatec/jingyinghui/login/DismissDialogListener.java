/*
 * Dialog button handler that only closes the dialog, used for cancel.
 */
package com.zendatec.jingyinghui.login;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
