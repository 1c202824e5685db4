/*
 * Handles a pick in the app-chooser dialog. The pressed index selects an AppChoice from items, and
 * its intent is started for a result with request code 112. items must follow the dialog's order,
 * because which is used directly as the list index.
 */
package com.zendatec.jingyinghui.skill;

import android.content.DialogInterface;

import java.util.ArrayList;

final class SkillAlbumPickListener implements DialogInterface.OnClickListener {

	private PublishSkillActivity activity;
	private final ArrayList items;

	SkillAlbumPickListener(PublishSkillActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.startActivityForResult(
				((PublishSkillActivity.AppChoice) this.items.get(which)).intent,
				112);
	}
}
