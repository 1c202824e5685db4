package com.selrelio.task;

/**
 * 任务监听者
 */
public abstract class TaskListener
{

	/**
	 * Does nothing by default. Runs on the UI thread after computeResult finishes.
	 */
	public void onResult(TaskResult result)
	{
	}

}
