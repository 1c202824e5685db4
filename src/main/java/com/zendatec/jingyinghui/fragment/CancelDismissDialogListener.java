package com.zendatec.jingyinghui.fragment;

import android.content.DialogInterface;

/**
 * Same behaviour as DismissDialogListener: just dismisses the dialog.
 */
final class CancelDismissDialogListener implements DialogInterface.OnClickListener 
{

	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		arg0.dismiss();
	}
}
