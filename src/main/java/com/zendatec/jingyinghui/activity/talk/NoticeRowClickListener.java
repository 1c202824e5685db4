/*
 * Opens the group introduction editor prefilled with the text now shown in noticeText, sending the
 * talk id as an Integer and the fixed type talk_group_introduce; the result returns under request
 * code 5.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class NoticeRowClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;
	
	NoticeRowClickListener( TalkDetailActivity activity ) {
		this.activity = activity;
	}
	
	public final void onClick( View v ) {
		final Intent intent = new Intent();
		final String value = activity.noticeText.getText().toString();
		
		intent.setClass( activity, EditGroupIntroduceActivity.class );
		intent.putExtra( "id", Integer.valueOf( activity.targetId ) );
		intent.putExtra( "type", "talk_group_introduce" );
		intent.putExtra( "value", value );
		
		activity.startActivityForResult( intent, 5 );
	}
}
