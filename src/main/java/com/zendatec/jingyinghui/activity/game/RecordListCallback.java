/*
 * Handles each page of the prize history requested by requestRecords. Both paths end the
 * pull-to-refresh indicator first. Page 1 replaces the adapter's rows, or creates and attaches an
 * adapter if there is none, and later pages are appended. A null response, a level other than 2000
 * or an empty page turns load-more off.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * 历史记录回调
 * 
 *
 */
final class RecordListCallback implements ModelStatusCallback 
{
	private GameActivity activity;
	
	RecordListCallback(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onStatus(boolean fromCache, String message) 
	{
		// A toast is shown here and the pull-to-refresh indicator is ended on this path.
		activity.recordList.onRefreshComplete();
		JingYingHuiApplication.getInstance().showToastById(R.string.system_error);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			String message) 
	{
		activity.recordList.onRefreshComplete();
		
		PrizeListRequest.PrizeListResponse response = (PrizeListRequest.PrizeListResponse)((PrizeListRequest)request).getResult2();
		if (response == null || response.level != 2000)
		{
			activity.recordList.setHasMore(false);
		} 
		else if (response.prizes.size() > 0)
		{
			if (activity.recordPage == 1)
			{
				if (activity.recordAdapter == null)
				{
					activity.recordAdapter = new PrizeAdapter(response.prizes, activity);
					activity.recordList.setAdapter(activity.recordAdapter);
				}
				else 
				{
					activity.recordAdapter.setPrizes(response.prizes);
				}
			}
			else 
			{
				activity.recordAdapter.addPrizes(response.prizes);
			}
			
			// Advances only after rows arrive, so after page 1 loads the next request asks for
			// page 2, while an empty or failed page leaves it unchanged.
			activity.recordPage++;
			
			// The list is shown again if it was hidden, once there is at least one row.
			if (activity.recordList.getVisibility() == View.GONE)
			{
				activity.recordList.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			activity.recordList.setHasMore(false);
		}
	}
};
