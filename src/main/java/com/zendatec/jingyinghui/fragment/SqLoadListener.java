package com.zendatec.jingyinghui.fragment;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.request.AdListRequest;

/**
 * Result callback for the ad list load of SqFragment; writes straight into the fragment's fields.
 */
final class SqLoadListener implements ModelStatusCallback
{
	private SqFragment fragment;

	SqLoadListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onModelResult(final ApiRequest request, final boolean fromCache,
			final String url) 
	{
		AdListRequest.AdListResult result = (AdListRequest.AdListResult) ((AdListRequest) request).getResult();
		
		// Only level 2000 is handled; any other level or a null result leaves the fragment
		// untouched.
		if(result != null && result.level == 2000)
		{
		    if(result.ads != null && result.ads.size() > 0)
		    {
		    	// The refresh time is set for a server result, and for a cached one only if it was
		    	// still zero; it is kept in seconds.
		    	if (!fromCache || fragment.lastRefreshTime == 0) 
				{
		    		fragment.lastRefreshTime = System.currentTimeMillis() / 1000;
				}
		    	
		    	fragment.entries = result.ads;
		    	
		    	// The list is handed over via the UI handler with what = 1 so the views are
		    	// updated on its thread.
		    	Message msg = fragment.uiHandler.obtainMessage();
		    	msg.what = 1;
		    	fragment.uiHandler.sendMessage(msg);
		    }
			else
			{
				fragment.emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) 
	{

	}

}
