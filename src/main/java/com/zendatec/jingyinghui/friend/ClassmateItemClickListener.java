/*
 * Opens a friend's screen when a row in ClassmatesActivity's list is tapped: custId 10000 goes to
 * JYHTeamActivity with source "FriendList", and any other id goes to the intent
 * JingYingHuiApplication builds for that user.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.JYHTeamActivity;
import com.zendatec.jingyinghui.entities.FriendEntity;

final class ClassmateItemClickListener implements AdapterView.OnItemClickListener {
	private ClassmatesActivity activity ;
	ClassmateItemClickListener(ClassmatesActivity activity){
		this.activity = activity ;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null entry for the tapped position makes the tap do nothing.
		FriendEntity friend = ClassmatesActivity.adapter.getPositionInSection(position) ;
		if(friend != null){
		   String custId = friend.custId ;
		   // custId must parse as a long; otherwise Long.valueOf throws NumberFormatException.
		   if(Long.valueOf(custId) == 10000){ // 经营荟团队
			   Intent intent = new Intent(this.activity,JYHTeamActivity.class) ;
			   intent.putExtra("custId", custId) ;
			   intent.putExtra("source", "FriendList") ;
			   this.activity.startActivity(intent) ;
		   }else{
		   activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(custId))) ;
		   }
		}
	}

}
