/*
 * Opens the profile of the tapped nearby user by building an intent for that user's id.
 */
package com.zendatec.jingyinghui.radar;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.UserInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private RadarActivity activity;
	
	ItemClickListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes nearbyItems directly, which holds because the adapter is always handed
		// that same list.
		UserInfo user = activity.nearbyItems.get(position);
		if (user != null) {
			activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(user.userId)));
		}
	}
}
