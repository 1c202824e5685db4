package com.zendatec.jingyinghui.activity;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	
	private ADActivity activity;

	CloseClickListener2(ADActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
