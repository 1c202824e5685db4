/*
 * Handles the reply to the LotteryDataRequest sent by requestPrizes. Only level 2000 counts as
 * success: totalMoney goes to the UI handler as message 4, the title becomes the start button's
 * text and titleUrl is kept in prizeDetail. A null result or any other level switches the loading
 * view to its error state; onStatus does the same and also shows a system-error toast.
 */
package com.zendatec.jingyinghui.activity.game;

import android.os.Message;
import android.widget.Button;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * 奖励信息回调
 * 
 *
 */
final class PrizeInfoCallback implements ModelStatusCallback 
{
	private GameActivity activity;
	
	PrizeInfoCallback(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onStatus(boolean fromCache, String message) 
	{
		activity.loadingView.showError();
		
        JingYingHuiApplication.getInstance().showToastById(R.string.system_error);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String message) 
	{
		LotteryDataRequest.LotteryDataEntity result = (LotteryDataRequest.LotteryDataEntity)((LotteryDataRequest)request).getResult2();
		if (result == null)
		{
			activity.loadingView.showError();
		}
		else if (result.level == 2000)
		{
			Message msg = activity.uiHandler.obtainMessage();
			msg.obj = result.totalMoney;
			msg.what = 4;
			activity.uiHandler.sendMessage(msg);
			
			Button startBtn = (Button)activity.findViewById(R.id.activity_game_start_btn);
			startBtn.setText(result.title);
			activity.prizeDetail = result.titleUrl;
		}
		else 
		{
			activity.loadingView.showError();
		}
	}
};
