/*
 * Confirm handler for the delete-post dialog: it closes the dialog, then asks the activity to load
 * the post whose id is in the clicked view's tag.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private DeletePostClickListener parent;
	private final View view;
	
	ConfirmDeleteListener(DeletePostClickListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The tag must be an Integer set on the delete control, or this line throws.
		int dynamicId = ((Integer) this.view.getTag()).intValue();

		this.parent.adapter.activity.loadDynamic(dynamicId);
	}

}
