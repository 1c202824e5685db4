package com.zendatec.jingyinghui.personal;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

/**
 * Confirmation of the push setting dialog: switches the push status and sends it.
 */
final class PushConfirmCallback implements IndexSelectListener {
	private SetActivity activity;

	PushConfirmCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int which) {
		// which is ignored. Any status other than 1 becomes 1, so the status flips between 1 and
		// 0.
		if (activity.pushStatus == 1) {
			activity.pushStatus = 0;
		} else {
			activity.pushStatus = 1;
		}

		// update the push type
		SetActivity.submitPushStatus(activity);
	}
}
