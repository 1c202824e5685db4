/*
 * Click handler that only dismisses the activity's win dialog; GameActivity attaches it to the
 * close image inside that dialog.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

/**
 * 关闭中奖对话框
 * 
 *
 */
final class CloseDialogClickListener implements View.OnClickListener 
{
	private GameActivity activity;
	
	CloseDialogClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		activity.winDialog.dismiss();
	}
};
