package com.selrelio.task;

import android.os.AsyncTask;

import java.util.Observable;
import java.util.Observer;

/**
 * 可取消异步任务
 */
public abstract class BaseTask extends AsyncTask implements Observer
{

	private TaskCallback listener = null;

	@Override
	protected Object doInBackground(Object... params)
	{
		return doTask();
	}

	@Override
	protected void onPostExecute(Object value)
	{
		// The cast holds because doInBackground only returns doTask().
		TaskResult result = (TaskResult) value;
		super.onPostExecute(result);
		// A cancelled task gets onCancelled instead, so onTaskFinished never sees it.
		if (listener != null)
		{
			listener.onTaskFinished(result);
		}
	}

	protected abstract TaskResult doTask();

	public final void setCallback(TaskCallback listener)
	{
		this.listener = listener;
	}

	// 收到取消信号时是否取消任务
	private boolean autoCancel = true;

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if (listener != null)
		{
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (listener != null)
		{
		}
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		super.onProgressUpdate(values);
		if (listener != null)
		{
			if(values!=null && values.length>0){
			}
		}
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// data must be an Integer or the cast throws. == compares Integer references.
		if ((CancelSignal.CANCEL_CODE == (Integer) data))
		{
			// Pending or finished tasks ignore the signal. cancel(true) also interrupts the worker
			// thread.
			if (autoCancel && getStatus() == Status.RUNNING)
			{
				this.cancel(true);
			}
		}
	}
}
