/*
 * Dialog button handler that closes its dialog and does nothing more, ignoring which button fired.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
    }

}
