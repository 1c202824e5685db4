package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The shown logo (imgv_logo_show): picks another picture for it (pickTarget 0).
 */
final class LogoShowClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	LogoShowClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same flow as the empty logo slot, with pickTarget set before the chooser opens.
		activity.pickTarget = 0;
		activity.showTypeChooser();
	}
}
