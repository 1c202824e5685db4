/*
 * Receives the outcome of a GetDictionaryInvokeItem request for DictionaryActivity. On a usable
 * response it stores the entries for the current level and shows them through a DictionaryAdapter.
 * A server error, missing entries or a network failure shows the loading view's error state
 * instead. Both callbacks re-enable searchInput and clear loading, except onModelResult once the
 * activity is finishing.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class DictionaryResponseCallback implements ModelStatusCallback {
	private DictionaryActivity activity;
	
	DictionaryResponseCallback(DictionaryActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onModelResult(ApiRequest request, boolean success, String errMsg) {
        // Once the activity is finishing, nothing is touched, including loading and searchInput.
        if (activity.isFinishing()) {
            return;
        }
        // The cast requires the request to be a GetDictionaryInvokeItem; a null result takes the
        // final else branch.
        GetDictionaryInvokeItem.DictionaryResponse response = (GetDictionaryInvokeItem.DictionaryResponse) ((GetDictionaryInvokeItem) request).getResult();
        if (response != null) {
            if(response.level == 2000){
            	if(response.dictionaries != null){
            		// isEnd becomes selectedId before the adapter is built or updated, because the
            		// adapter uses it as its style and DictionaryItemClickListener uses it to
            		// decide whether to finish.
            		activity.selectedId = response.isEnd;
                	// Entries are keyed by level - 1, so level 1 is stored under key 0.
                	activity.itemsByLevel.put(activity.level -1, response.dictionaries);
                    // The adapter is created on the first response and refreshed with updateData
                    // afterwards, so the list keeps one adapter across levels.
                    if (activity.dictionaryAdapter == null) {
                    	activity.dictionaryAdapter = new DictionaryAdapter(activity, response.dictionaries, activity.selectedId);
                        activity.itemList.setAdapter(activity.dictionaryAdapter);
                    } else {
                    	activity.dictionaryAdapter.updateData(response.dictionaries, activity.selectedId);
                    }
                    activity.loadingView.setVisibility(View.GONE);
            	} else {
            		// Code 2000 with no dictionaries list is treated like a failure.
            		activity.loadingView.showError();
            		// 提示服务器发送的错误消息
                    if(response.label != null){
                    	JingYingHuiApplication.showToast(response.label);
                    }
            	}
            } else {
            	activity.loadingView.showError();
            	// 提示服务器发送的错误消息
                if(response.label != null){
                	JingYingHuiApplication.showToast(response.label);
                }
            }
            
        } else {
        	activity.loadingView.showError();
        	activity.searchInput.setEnabled(true);
        }
        activity.searchInput.setEnabled(true);
        activity.loading = false;
    }

    @Override
    public void onStatus(boolean cached, String errMsg) {
    	activity.searchInput.setEnabled(true);
    	activity.loading = false;
        if (! activity.isFinishing()) {
        	activity.loadingView.showError();
        	// Cached failures skip the toast; the error state still shows whenever the activity
        	// isn't finishing.
        	if (!cached) {
                JingYingHuiApplication.showToastById(R.string.net_error_hint);
            }
        }
    }

}
