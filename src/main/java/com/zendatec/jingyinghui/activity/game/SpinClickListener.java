/*
 * Click handler attached to the win dialog's replay button; unless CommonUtils.isFastClick() is
 * true, it opens the share dialog through shareResult.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

/**
 * 分享抽奖结果
 * 
 *
 */
final class SpinClickListener implements View.OnClickListener 
{
	private GameActivity activity;
	
	SpinClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) 
	{
		if (CommonUtils.isFastClick())
		{
			return;
		}
		
		activity.shareResult();
	}
};
