/*
 * Close button for the part-time direction picker. It finishes the activity without setting a
 * result or saving the selection.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class PartTimeDirectionCloseListener implements View.OnClickListener {
	private SelectPartTimeDirectionActivity activity;
	
	PartTimeDirectionCloseListener(SelectPartTimeDirectionActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
