/*
 * Closes the EnterpriseNumberActivity given to the constructor when the view it is bound to is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class EnterpriseNumberFinishClickListener implements View.OnClickListener {
	
	private EnterpriseNumberActivity activity;
	
	EnterpriseNumberFinishClickListener(EnterpriseNumberActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		activity.finish();
	}
}
