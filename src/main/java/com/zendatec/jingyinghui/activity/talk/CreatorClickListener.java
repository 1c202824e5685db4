/*
 * Opens the profile of a group's creator when the name row is tapped. It uses the creator_cust_id
 * held in the JSON that TalkDetailHandler parsed.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import org.json.JSONObject;

final class CreatorClickListener implements View.OnClickListener {
	private TalkDetailHandler handler;
	private final JSONObject info;
	
	CreatorClickListener( TalkDetailHandler handler, JSONObject info ) {
		this.handler = handler;
		this.info = info;
	}
	
	public final void onClick( View v ) {
		// optInt returns 0 when the key is missing, and the int is widened to long for
		// createIntentForUser.
		handler.activity.startActivity( JingYingHuiApplication.getInstance().createIntentForUser( ( long )info.optInt( "creator_cust_id" ) ) );
	}
}
