package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The empty business licence slot (imgv_busines_licence_hint): picks a picture for it, which
 * is then cropped (pickTarget 1).
 */
final class LicenceHintClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	LicenceHintClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Set before showTypeChooser so the chosen picture goes to the licence slot.
		activity.pickTarget = 1;
		activity.showTypeChooser();
	}
}
