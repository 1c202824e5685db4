/*
 * Deferred task that finishes the held publish-task activity when run, so a Handler can post it.
 */
package com.zendatec.jingyinghui.activity.task;

final class FinishActivityRunnable implements Runnable
{
    private PublishTaskActivity activity;

    FinishActivityRunnable(PublishTaskActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void run()
    {
	activity.finish();
    }

}
