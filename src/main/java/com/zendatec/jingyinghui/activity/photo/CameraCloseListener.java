/*
 * Closes the camera screen on click without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

final class CameraCloseListener implements View.OnClickListener{
	private CameraActivity context;
	CameraCloseListener(CameraActivity context){
		this.context = context;
	}
	@Override
	public final void onClick(View v){
		context.finish();
	}
}
