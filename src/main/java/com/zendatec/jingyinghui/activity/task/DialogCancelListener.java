/*
 * Dialog button handler that only dismisses its own dialog, whichever button was pressed.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
    }

}
