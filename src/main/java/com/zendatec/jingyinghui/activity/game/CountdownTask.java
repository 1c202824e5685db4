/*
 * Runs on the Timer thread once a second, stepping LottoActivity's hours, minutes and seconds
 * down. It posts message 0 once all three are zero, and message 1 after every tick so the display
 * is redrawn.
 */
package com.zendatec.jingyinghui.activity.game;

import java.util.TimerTask;

final class CountdownTask extends TimerTask{

	private LottoActivity activity;
	
	CountdownTask(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void run() {
		// Borrows across units, so 1:00:00 becomes 0:59:59.
		if(this.activity.seconds == 0){
			if(this.activity.minutes == 0){
				if(this.activity.hours == 0)
					this.activity.uiHandler.sendEmptyMessage(0);
				else{
					this.activity.hours--;
					this.activity.minutes = 59;
					this.activity.seconds = 59;
				}
			}else{
				this.activity.minutes--;
				this.activity.seconds = 59;
			}
		}else
			this.activity.seconds--;
		this.activity.uiHandler.sendEmptyMessage(1);
	}
}
