/*
 * Dialog button handler that dismisses the dialog and clears the chat history of the owning
 * listener's activity, passing false. It then shows the history_cleared toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class QuitConfirmListener implements DialogInterface.OnClickListener {

	private HistoryRowClickListener owner;
	
	QuitConfirmListener( HistoryRowClickListener owner ) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		owner.activity.clearChatHistory( false );
		JingYingHuiApplication.showToastById( R.string.history_cleared );
	}
}
