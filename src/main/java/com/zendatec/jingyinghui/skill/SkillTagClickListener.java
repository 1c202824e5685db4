/*
 * Photo cell click: reads the path at the captured position in photoPaths and opens the
 * delete-photo dialog for that path.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class SkillTagClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;
	private final int position;

	SkillTagClickListener(PublishSkillActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		String tag = this.activity.photoPaths.get(this.position);
		this.activity.showDeletePhotoDialog(tag);
	}
}
