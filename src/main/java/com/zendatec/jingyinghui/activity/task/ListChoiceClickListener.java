package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Starts the crop app picked in the chooser; its result comes back as request code 112.
 */
final class ListChoiceClickListener implements DialogInterface.OnClickListener {
	private CompanyAuthApplyActivity activity;
	private final ArrayList<CompanyAuthApplyActivity.CropAppItem> items;

	ListChoiceClickListener(CompanyAuthApplyActivity activity, ArrayList<CompanyAuthApplyActivity.CropAppItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes items directly, so the dialog must list the apps in the same order as this
		// list.
		activity.startActivityForResult(items.get(which).intent, 112);
	}
}
