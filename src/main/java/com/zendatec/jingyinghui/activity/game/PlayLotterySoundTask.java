/*
 * Runnable posted two seconds after a win; it starts looping lottery.mp3 unless the activity is
 * paused by then.
 */
package com.zendatec.jingyinghui.activity.game;

/**
 * 延时循环播放抽奖音乐
 * 
 *
 */
final class PlayLotterySoundTask implements Runnable 
{
	private GameActivity activity;
	
	PlayLotterySoundTask(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		if (!activity.paused)
		{
			activity.playSound("lottery.mp3", true);
		}
	}
};
