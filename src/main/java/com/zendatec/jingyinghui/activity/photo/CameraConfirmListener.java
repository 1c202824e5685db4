/*
 * On click, returns the camera activity's bigPicFilename under "big_pic_filename" with RESULT_OK
 * and closes the activity. The value is null if no capture was processed.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CameraConfirmListener implements View.OnClickListener{
	private CameraActivity context;
	CameraConfirmListener(CameraActivity context){
		this.context = context;
	}
	@Override
	public final void onClick(View v){
		Intent i = new Intent();
		i.putExtra("big_pic_filename", context.bigPicFilename);
		context.setResult(Activity.RESULT_OK, i);
		context.finish();
	}
}
