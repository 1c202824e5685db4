/*
 * Opens the contact invite screen when the app preferences allow contact access. Otherwise it
 * shows the add-friend activity's alternate confirm dialog. The preference is read on each tap, so
 * a change takes effect on the next one.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;

final class InviteContactsClickListener implements View.OnClickListener {

	private AddFriendActivity activity;
	
	InviteContactsClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (JingYingHuiApplication.appPrefs
				.isContactsAllowed()) {
			Intent intent = new Intent(activity,
					InviteContactsActivity.class);
			activity.startActivity(intent);
		} else {
			AddFriendActivity.showAlternateConfirmDialog(activity);
		}
	}

}
