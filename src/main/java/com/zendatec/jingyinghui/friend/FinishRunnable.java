/*
 * Finishes the activity held by the CloseKeyboardListener that scheduled it, once the posted delay
 * has passed.
 */
package com.zendatec.jingyinghui.friend;

final class FinishRunnable implements Runnable {
	private CloseKeyboardListener holder ;
	FinishRunnable(CloseKeyboardListener holder){
		this.holder = holder ;
	}
    @Override
	public void run() {
		//在这里，实现先关闭键盘，然后finish
		holder.activity.finish() ;
	}
}
