/*
 * Dialog button listener that dismisses the dialog and does nothing else, ignoring which button
 * fired.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}

}
