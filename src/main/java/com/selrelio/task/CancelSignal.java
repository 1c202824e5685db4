package com.selrelio.task;

import java.util.Observable;

/**
 * 取消信号
 */
public final class CancelSignal extends Observable
{

	/**
	 * BaseTask treats a notification carrying this value as a cancel request.
	 */
	public static final Integer CANCEL_CODE = 1;

	public CancelSignal()
	{
		super();
	}
}
