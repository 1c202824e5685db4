/*
 * Handles the tap that submits a contact request. It hides the keyboard and shows the loading
 * view. It then sends the activity's userId and message text as an AddFriendRequest, whose result
 * goes to AddContactsCallback.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.friend.AddFriendRequest;

final class AddContactsClickListener implements View.OnClickListener {
	AddContactsVerificationActivity activity;
	
	AddContactsClickListener(AddContactsVerificationActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View save) {
		AddContactsVerificationActivity.hideKeyboard(this.activity);
		this.activity.loadingView.setVisibility(View.VISIBLE);
		// The message is trimmed, so input of only spaces is sent as an empty string.
		AddFriendRequest request = new AddFriendRequest(this.activity.userId, this.activity.contentInput.getText().toString().trim());
		TextTaskBuilder builder = new TextTaskBuilder(request).setMode(0);
		TaskManager.getInstance().executeByUrl(builder, new AddContactsCallback(this));
	}
}
