/*
 * Clears the add-friend search box on tap: empties the input and hides both the clear and submit
 * buttons, the same state the text watcher sets for empty text.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class AddFriendClearSearchClickListener implements View.OnClickListener {

	private AddFriendActivity activity;

	AddFriendClearSearchClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.searchInput.setText("");
		activity.clearButton.setVisibility(View.GONE);
		activity.submitButton.setVisibility(View.GONE);
	}

}
