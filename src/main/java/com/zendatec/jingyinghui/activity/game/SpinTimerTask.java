/*
 * Timer task run every 150 ms during a spin. Ticks 1 to 4 send message 2 to the UI handler, and
 * tick 5 cancels and purges spinTimer and sends message 5.
 */
package com.zendatec.jingyinghui.activity.game;

import java.util.TimerTask;

/**
 * Timer任务线程，用于抽奖滚动
 * 
 *
 */
final class SpinTimerTask extends TimerTask
{
	private GameActivity activity;
	
	SpinTimerTask(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// 抽奖滚轮
		if (activity.tickCount == 5)
		{
			activity.spinTimer.cancel();
			activity.spinTimer.purge();
			
			activity.uiHandler.sendEmptyMessage(5);
		}
		else
		{
			activity.uiHandler.sendEmptyMessage(2);
		}
		activity.tickCount++;
	}
};
