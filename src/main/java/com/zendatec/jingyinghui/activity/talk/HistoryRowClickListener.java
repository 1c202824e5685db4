/*
 * Asks the user to confirm leaving the group through a two-button dialog before anything else is
 * done.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class HistoryRowClickListener implements View.OnClickListener {
	/**
	 * Package-visible, so QuitConfirmListener, which is handed this listener, is able to reach the
	 * activity through it.
	 */
	TalkDetailActivity activity;
	
	HistoryRowClickListener( TalkDetailActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View view ) {
		MessageDialog.Builder builder = new MessageDialog.Builder( activity );
		builder.setTitle( R.string.dialog_tip_title );
		builder.setMessage( activity.getResources().getString( R.string.quit_group_tip ) );
		builder.setNegativeButton( R.string.dialog_ok, new QuitConfirmListener( this ) );
		builder.setPositiveButton( R.string.OK, new QuitGroupDismissDialogListener() );
		builder.create().show();
	}
}
