package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The empty logo slot (imgv_logo_hint): picks a picture for it (pickTarget 0).
 */
final class LogoHintClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	LogoHintClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// pickTarget 0 is set first so the chosen picture goes to the logo slot.
		activity.pickTarget = 0;
		activity.showTypeChooser();
	}
}
