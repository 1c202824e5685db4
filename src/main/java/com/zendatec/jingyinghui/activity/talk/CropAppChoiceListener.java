package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Launches the intent of the chosen CropAppItem with request code 112, so its result comes back
 * under that code.
 */
final class CropAppChoiceListener implements android.content.DialogInterface.OnClickListener {
	private final ArrayList items;
	private TalkDetailActivity activity;

	CropAppChoiceListener(final TalkDetailActivity activity, final ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// item is the tapped row index and must be within items, and each entry must be a
		// CropAppItem or the cast throws.
		activity.startActivityForResult(((TalkDetailActivity.CropAppItem) items.get(item)).intent, 112);
	}
}
