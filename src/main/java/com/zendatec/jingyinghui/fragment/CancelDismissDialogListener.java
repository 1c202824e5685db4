/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.DialogInterface;

final class CancelDismissDialogListener implements DialogInterface.OnClickListener 
{

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
