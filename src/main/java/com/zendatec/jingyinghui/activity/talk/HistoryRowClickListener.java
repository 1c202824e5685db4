package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Shows a confirmation dialog; the negative button carries the action and the positive button only
 * dismisses.
 */
final class HistoryRowClickListener implements View.OnClickListener {
	TalkDetailActivity activity;
	
	HistoryRowClickListener( TalkDetailActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View view ) {
		MessageDialog.Builder builder = new MessageDialog.Builder( activity );
		builder.setTitle( 2131231542 );
		builder.setMessage( activity.getResources().getString( R.string.quit_group_tip ) );
		builder.setNegativeButton( 2131231642, new QuitConfirmListener( this ) );
		builder.setPositiveButton( R.string.OK, new QuitGroupDismissDialogListener() );
		builder.create().show();
	}
}
