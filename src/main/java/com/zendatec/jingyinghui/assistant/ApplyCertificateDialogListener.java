/*
 * Opens a certificate choice from a dialog. The clicked index selects an entry in the shared list,
 * and that entry's launch intent is started with request code 112.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ApplyCertificateDialogListener implements DialogInterface.OnClickListener {
	private ApplyAssistantActivity activity;
	/**
	 * Must hold CropTarget objects in the same order as the dialog rows, or the cast in onClick
	 * fails.
	 */
	private final ArrayList items;

	ApplyCertificateDialogListener(ApplyAssistantActivity activity,
			ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		activity.startActivityForResult(
				((ApplyAssistantActivity.CropTarget) this.items.get(index)).launchIntent, 112);
	}
}
