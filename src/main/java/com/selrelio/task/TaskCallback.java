package com.selrelio.task;

/**
 * 任务监听者
 */
public abstract class TaskCallback
{

	/**
	 * Does nothing by default. Runs on the UI thread after doTask finishes.
	 */
	public void onTaskFinished(TaskResult result)
	{
	}

}
