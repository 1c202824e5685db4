/*
 * Finishes RedPacketGroupActivity when run, so closing can be handed off as a task instead of done
 * at once.
 */
package com.zendatec.jingyinghui.activity.talk;

    /**
     * 结束当前界面
     * 
     * 
     */
    final class RedPacketGroupFinishRunnable implements Runnable {
    	private RedPacketGroupActivity activity;

    	RedPacketGroupFinishRunnable(RedPacketGroupActivity act) {
    		this.activity = act;
    	}

		@Override
		public final void run() {
			activity.finish();
		}
	}
