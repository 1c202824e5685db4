/*
 * Handles the one-item menu built by UserRequestListActivity.showDeleteDialog: item 0 deletes the
 * request by its syncState, and the dialog is dismissed after any tap.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.SyncInfo;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class RequestMenuListener implements AdapterView.OnItemClickListener {
	private final SyncInfo entity ;
	private UserRequestListActivity activity ;
	private final MessageDialog.Builder dialog ;
    RequestMenuListener(UserRequestListActivity activity,SyncInfo entity,MessageDialog.Builder dialog){
    	this.activity = activity ;
    	this.entity = entity ;
    	this.dialog = dialog ;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position){
		case 0:
			// 删除请求
			UserRequestListActivity.deleteRequest(activity,entity.syncState) ;
			break ;
		}
		// getDialog() relies on the builder having already created the dialog, which
		// showDeleteDialog does before it attaches this listener.
		dialog.getDialog().dismiss() ;
	}

}
