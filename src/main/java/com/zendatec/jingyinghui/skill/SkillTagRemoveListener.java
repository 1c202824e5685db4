/*
 * Confirms removing one picked photo. It drops the photo's path from photoPaths by value, not by
 * index, lowers pickedCount by one and sends message 1 so the handler redraws the grid.
 */
package com.zendatec.jingyinghui.skill;

import android.content.DialogInterface;

final class SkillTagRemoveListener implements DialogInterface.OnClickListener {
	
	private PublishSkillActivity activity;
	private final String tag;

	SkillTagRemoveListener(PublishSkillActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.photoPaths.remove(this.tag);
		this.activity.pickedCount = this.activity.pickedCount - 1;
		this.activity.uiHandler.sendEmptyMessage(1);
	}
}
