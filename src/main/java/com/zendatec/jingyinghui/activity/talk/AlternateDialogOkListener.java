package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.contact.PhoneUtils;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;

/**
 * Dialog button handler that opens contact invitation unless the device has no SIM card.
 */
final class AlternateDialogOkListener implements DialogInterface.OnClickListener {

	private AddFriendActivity activity;

	AlternateDialogOkListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String simState = PhoneUtils.getSimState();
		// Only the exact state "NO_SIM" blocks the invite; any other state, including unknown
		// ones, proceeds.
		if (simState.equals("NO_SIM")) {
			JingYingHuiApplication.showToastById(R.string.please_insert_sim_card);
		} else {
			// The user's consent is kept, so the next tap opens the invite screen directly.
			JingYingHuiApplication.appPrefs.enableContacts();
			Intent intent = new Intent(activity,
					InviteContactsActivity.class);
			activity.startActivity(intent);
		}
	}

}
