/*
 * Photo button: sets pickMode to 1, unlike the camera button's 0, then opens the same photo-source
 * dialog.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class PublishPhotoClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;

	PublishPhotoClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.pickMode = 1;
		this.activity.showPhotoSourceDialog();
	}
}
