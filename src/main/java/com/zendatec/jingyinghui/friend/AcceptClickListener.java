/*
 * Handles a request row's action button: rows with osVersion "28" open UserDetailActivity for the
 * sender, others start an accept call and record the row for AcceptRequestCallback.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.entities.SyncInfo;

final class AcceptClickListener implements View.OnClickListener {
	private UserRequestListActivity.RequestAdapter adapter ;
	private final SyncInfo entity ;
	AcceptClickListener(UserRequestListActivity.RequestAdapter adapter,SyncInfo entity){
		this.adapter = adapter ;
		this.entity = entity ;
	}
	@Override
	public void onClick(View v) {
		if(entity.osVersion.equals("28")){
			//进入查看好友信息
			Intent intent = new Intent(adapter.owner.getBaseContext(), UserDetailActivity.class) ;
			intent.putExtra("custId", entity.syncSize+"") ;
			adapter.owner.startActivity(intent) ;
		}else{
			adapter.owner.emptyView.setVisibility(View.VISIBLE) ;
			// Set before sending so AcceptRequestCallback can mark this row Accepted when the
			// reply arrives.
			adapter.owner.selectedRequest = entity ;
			UserRequestListActivity.acceptRequest(adapter.owner,entity.lastSyncTime,"0") ;
		}
	}

}
