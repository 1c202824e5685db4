/*
 * Click handler that closes GameActivity's draw dialog; unlike the other listeners it has no
 * fast-click guard.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener{

	private GameActivity activity;
	
	DismissDialogClickListener(GameActivity a){
		this.activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.drawDialog.dismiss();
	}
}
