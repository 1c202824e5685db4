/*
 * Background loop that, while firstRecordPending stays true, sleeps one second per tick and
 * advances the recording clock kept in touchStart and touchCount. Each tick posts the formatted
 * time to statusHandler as message 1. Once touchStart reaches 59 it posts message 9 and stops.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

final class StartRecordRunnable implements Runnable{
	
	private UserDynamicActivity activity;
	
	StartRecordRunnable(UserDynamicActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.firstRecordPending) 
		{
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// 计时
			if (activity.touchStart == 59)
			{
				activity.touchCount = 1;
			}
			activity.touchStart++;

			String time;
			// Seconds under 10 get a leading zero: touchCount 0 and touchStart 7 give "00 : 07",
			// while touchStart 42 gives "00 : 42".
			if (activity.touchStart > 9)
			{
				time = "0" + activity.touchCount + " : " + activity.touchStart;
			}
			else
			{
				time = "0" + activity.touchCount + " : 0" + activity.touchStart;
			}

			Message m = activity.statusHandler.obtainMessage();
			m.what = 1;
			m.obj = time;

			activity.statusHandler.sendMessage(m);

			// 如果计时器已经到最长时间，则报警提示，并停止计时
			if (activity.touchStart == 59)
			{
				Message cut = activity.statusHandler.obtainMessage();
				cut.what = 9;
				activity.statusHandler.sendMessage(cut);

				break;
			}
		}
	}
}
