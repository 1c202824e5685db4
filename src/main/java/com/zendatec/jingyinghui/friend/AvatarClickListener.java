/*
 * Opens UserDetailActivity when a request row's avatar is tapped, passing the row's syncSize in
 * string form as the custId extra, the same extra AcceptClickListener sends for rows with
 * osVersion "28".
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.entities.SyncInfo;

final class AvatarClickListener implements View.OnClickListener {
	private UserRequestListActivity.RequestAdapter adapter ;
	private final SyncInfo entity ;
	AvatarClickListener(UserRequestListActivity.RequestAdapter adapter,SyncInfo entity){
		this.adapter = adapter ;
		this.entity = entity ;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.owner.getBaseContext(), UserDetailActivity.class) ;
		intent.putExtra("custId", entity.syncSize+"") ;
		adapter.owner.startActivity(intent) ;
	}

}
