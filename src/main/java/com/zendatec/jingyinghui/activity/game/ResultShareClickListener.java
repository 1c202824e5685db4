/*
 * Handles the win dialog's share-and-go button. After the isFastClick guard, rewardType 0 opens
 * WebViewActivity on the lottery receive URL for resultCode, and any other type opens the share
 * dialog through shareResult.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

/**
 * 中奖界面的分享按钮
 * 
 *
 */
final class ResultShareClickListener implements View.OnClickListener 
{
	private GameActivity activity;
	
	ResultShareClickListener(GameActivity activity)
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
		
		if (activity.rewardType == 0)
		{
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", AppUtils.getLotteryReceiveUrl(activity.resultCode + ""));
			activity.startActivity(intent);
		}
		else 
		{
			activity.shareResult();
		}
	}
};
