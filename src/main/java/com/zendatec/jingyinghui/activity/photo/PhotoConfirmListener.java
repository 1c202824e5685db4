/*
 * On click, returns the picker's resultPhotos list under "gl_arr" as a Serializable extra with
 * RESULT_OK, then closes the picker.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PhotoConfirmListener implements View.OnClickListener{
	private PhotoActivity context;
	
	PhotoConfirmListener(PhotoActivity context){
		this.context = context;
	}
	
	@Override
	public final void onClick(View v){
		Intent i = new Intent();
		i.putExtra("gl_arr", context.resultPhotos);
		context.setResult(Activity.RESULT_OK, i);
		context.close();
	}
}
