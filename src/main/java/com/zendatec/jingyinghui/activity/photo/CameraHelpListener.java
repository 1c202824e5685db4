/*
 * On click, opens the web view activity at the camera help address from AppUtils with its menu
 * hidden. It then closes the camera activity, so going back from the help page does not return to
 * the camera screen.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class CameraHelpListener implements View.OnClickListener{
	private CameraActivity context;
	
	CameraHelpListener(CameraActivity context){
		this.context = context;
	}
	
	@Override
	public final void onClick(View v){
		Intent i = new Intent(context,WebViewActivity.class);
		i.putExtra("url", AppUtils.getPowerRepairUrl("camera"));
		i.putExtra("is_show_menu", false);
		context.startActivity(i);
		context.finish();
	}
}
