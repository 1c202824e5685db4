/*
 * Finishes RedPacketPersonalActivity when run, so the close can be scheduled as a task instead of
 * done immediately.
 */
package com.zendatec.jingyinghui.activity.talk;

    /**
     * 结束当前界面
     * 
     * 
     */
    final class RedPacketPersonalFinishRunnable implements Runnable {
    	private RedPacketPersonalActivity activity;

    	RedPacketPersonalFinishRunnable(RedPacketPersonalActivity act) {
    		this.activity = act;
    	}

		@Override
		public final void run() {
			activity.finish();
		}
	}
