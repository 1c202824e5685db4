package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The shown business licence (imgv_busines_licence_show): picks another picture for it, which
 * is then cropped (pickTarget 1).
 */
final class LicenceShowClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	LicenceShowClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same flow as the empty licence slot: pickTarget 1 first, then the chooser.
		activity.pickTarget = 1;
		activity.showTypeChooser();
	}
}
