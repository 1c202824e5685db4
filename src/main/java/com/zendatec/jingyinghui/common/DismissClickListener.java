/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.zendatec.jingyinghui.common;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}
}
