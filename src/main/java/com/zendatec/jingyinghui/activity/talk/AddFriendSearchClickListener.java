/*
 * Opens the user search result screen for the last text saved by the search watcher, passing it as
 * the "searchKey" string extra.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class AddFriendSearchClickListener implements View.OnClickListener {

	private AddFriendActivity activity;

	AddFriendSearchClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// TextUtils.isEmpty treats null and zero length alike, so a null or empty savedText makes
		// the tap do nothing.
		if (!TextUtils.isEmpty(activity.savedText)) {
			Intent intent = new Intent(activity,
					SearchUserResultActivity.class);
			intent.putExtra("searchKey", activity.savedText.toString());
			activity.startActivity(intent);
		}
	}

}
