package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Closes the EnterpriseNumberActivity on any click.
 */
final class FinishClickListener4 implements View.OnClickListener {
	
	private EnterpriseNumberActivity activity;
	
	FinishClickListener4(EnterpriseNumberActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
