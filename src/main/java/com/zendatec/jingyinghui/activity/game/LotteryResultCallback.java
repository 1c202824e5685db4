/*
 * Handles the server draw requested by startLottery. Any failure (onStatus, a null result or a
 * level other than 2000) falls back to a random spin, so the wheels still turn, with resultCode
 * left at startLottery's 0, which is the draw case. On success the outcome fields and shareType
 * are copied onto the activity and prizeTitle becomes the start button's text. A negative
 * resultCode calls showResult at once with no spin, while a draw or win sends message 3 carrying
 * the GameEntity to the UI handler.
 */
package com.zendatec.jingyinghui.activity.game;

import android.os.Message;
import android.widget.Button;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;

/**
 * 抽奖回调接口
 * 
 *
 */
final class LotteryResultCallback implements ModelStatusCallback 
{
	private GameActivity activity;
	
	LotteryResultCallback(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onStatus(boolean fromCache, String message) 
	{
		int[] ret = GameActivity.randomWheelResults();
		activity.startSpin(ret[0], ret[1], ret[2]);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String message) 
	{
		LotteryResultRequest.LotteryResultEntity result = (LotteryResultRequest.LotteryResultEntity)((LotteryResultRequest)request).getResult2();
		if (result == null || result.level != 2000)
		{
			//请求失败，随机转动
			int[] ret = GameActivity.randomWheelResults();
			activity.startSpin(ret[0], ret[1], ret[2]);
		}
		else 
		{
			activity.resultCode = result.game.resultCode;
			activity.prizeTitle = result.game.prizeTitle;
			activity.prizeDesc = result.game.prizeDesc;
			activity.rewardName = result.game.rewardName;
			activity.shareUrl = result.game.shareUrl;
			
			activity.rewardType = result.shareType;
			
			Button startBtn = (Button)activity.findViewById(R.id.activity_game_start_btn);
			startBtn.setText(activity.prizeTitle);
			
			if (result.game.resultCode < 0)
			{
				activity.showResult();
			}
			else 
			{
				Message msg = activity.uiHandler.obtainMessage();
				msg.obj = result.game;
				msg.what = 3;
				activity.uiHandler.sendMessage(msg);
			}
		}
	}
};
