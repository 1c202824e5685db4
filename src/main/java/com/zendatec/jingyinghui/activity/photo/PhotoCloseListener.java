/*
 * Closes the photo picker on click without a result, so the caller receives RESULT_CANCELED.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

final class PhotoCloseListener implements View.OnClickListener{
	private PhotoActivity context;
	PhotoCloseListener(PhotoActivity context){
		this.context = context;
	}
	@Override
	public final void onClick(View v){
		context.close();
	}
}
