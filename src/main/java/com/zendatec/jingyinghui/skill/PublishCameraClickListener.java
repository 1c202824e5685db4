/*
 * Camera button: sets pickMode to 0, which tells it apart from the photo button's 1, then opens
 * the photo-source dialog.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class PublishCameraClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;
	
	PublishCameraClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.pickMode = 0;
		this.activity.showPhotoSourceDialog();
	}
}
