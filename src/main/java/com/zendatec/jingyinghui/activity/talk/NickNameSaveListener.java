/*
 * Saves a new group name. It trims the edited text and rejects an empty result with a toast.
 * Otherwise it shows the overlay and sends a chat info update request, whose outcome
 * NickNameUpdateCallback handles.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.ChatInfoUpdateRequest;

final class NickNameSaveListener implements View.OnClickListener {
	UpdateNickNameActivity activity;

	NickNameSaveListener(final UpdateNickNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.hideKeyboard();
		// Trimming means input made only of spaces counts as empty and is rejected.
		final String groupName = activity.nickEdit.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.update_nick_name));
		} else {
			// The overlay stays visible until the callback posts message 0 to nickHandler.
			activity.rootView.setVisibility(View.VISIBLE);
			ChatInfoUpdateRequest updateRequest = new ChatInfoUpdateRequest(activity.talkId, groupName);
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(updateRequest).setMode(0), new NickNameUpdateCallback(this, groupName));
		}
	}
}
