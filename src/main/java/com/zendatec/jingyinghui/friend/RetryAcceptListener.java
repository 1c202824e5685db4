/*
 * Yes button of the code-2006 dialog: dismisses the dialog and resends the accept for the same id
 * with is_force "1", through a new AcceptRequestCallback.
 */
package com.zendatec.jingyinghui.friend;

import android.content.DialogInterface;

final class RetryAcceptListener implements DialogInterface.OnClickListener {
	private AcceptRequestCallback accepter ;
	private final long custId ;
    RetryAcceptListener(AcceptRequestCallback accepter,long custId){
    	this.accepter = accepter ;
    	this.custId = custId ;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss() ;
		UserRequestListActivity.acceptRequest(accepter.activity,custId,"1") ;
	}

}
