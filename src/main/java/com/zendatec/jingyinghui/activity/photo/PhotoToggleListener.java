/*
 * Shows the album dialog when the album title is tapped, or dismisses it if it is already showing.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

final class PhotoToggleListener implements View.OnClickListener{
	private PhotoActivity context;
	
	PhotoToggleListener(PhotoActivity context){
		this.context = context;
	}
	
	@Override
	public final void onClick(View v){
		if (context.albumDialog.isShowing())
			context.albumDialog.dismiss();
		else {
			context.albumDialog.show();
		}
	}
}
