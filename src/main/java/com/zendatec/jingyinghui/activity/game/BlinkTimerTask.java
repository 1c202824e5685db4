/*
 * Runs on the Timer thread every 500 ms, alternately sending message 0 and message 1 to the
 * activity's UI handler and flipping blinkOn between them.
 */
package com.zendatec.jingyinghui.activity.game;

import java.util.TimerTask;

/**
 * Timer任务线程，用于闪烁抽奖区边框
 * 
 *
 */
final class BlinkTimerTask extends TimerTask
{
	private GameActivity activity;
	
	BlinkTimerTask(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// 闪烁边框
		if (activity.blinkOn)
		{
			activity.uiHandler.sendEmptyMessage(0);

			activity.blinkOn = false;
		}
		else 
		{
			activity.uiHandler.sendEmptyMessage(1);

			activity.blinkOn = true;
		}
	}
};
