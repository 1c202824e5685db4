/*
 * Forwards a refresh click from the RefreshListener callback to SqFragment.loadData, which does
 * the reload.
 */
package com.zendatec.jingyinghui.fragment;

import com.alvotor.callback.RefreshListener;

final class SqRefreshListener implements RefreshListener
{
	private SqFragment fragment;

	SqRefreshListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void OnClickRefresh() 
	{
		fragment.loadData();
	}

}
