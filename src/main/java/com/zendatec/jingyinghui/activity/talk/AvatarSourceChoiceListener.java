package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

/**
 * Index 0 runs the first option; every other index runs the second.
 */
final class AvatarSourceChoiceListener implements IndexSelectListener {
	private TalkDetailActivity activity;

	AvatarSourceChoiceListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(final int index) {
		if (index == 0) {
			TalkDetailActivity.openPhotoPicker(activity);
		} else {
			TalkDetailActivity.openCamera(activity);
		}
	}
}
