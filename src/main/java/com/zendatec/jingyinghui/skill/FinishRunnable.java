/*
 * Runnable that closes the given PublishSkillActivity when it is run or posted.
 */
package com.zendatec.jingyinghui.skill;

final class FinishRunnable implements Runnable {

	private PublishSkillActivity activity;

	FinishRunnable(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.finish();
	}
}
