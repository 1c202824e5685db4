package com.zendatec.jingyinghui.friend;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Handles the contacts-check reply for the invite screen; every step returns early once the
 * activity is finishing.
 */
final class InviteContactsCallback implements ModelStatusCallback {
	private InviteContactsActivity.LoadContactsTask owner;
	InviteContactsCallback(InviteContactsActivity.LoadContactsTask owner) {
		this.owner = owner;
	}
	@Override
	public final void onModelResult(ApiRequest request, boolean cache,
			String errorMessage) {
		if(owner.activity.isFinishing()) {
			return;
		}
		CheckContactsRequest checkRequest = (CheckContactsRequest) request;
		CheckContactsRequest.CheckContactsResult result = (CheckContactsRequest.CheckContactsResult) checkRequest.getResult();
		// Level 2000 marks a usable result; the contacts are stored and checked, then message 2
		// tells the handler to refresh.
		if (null != result && 2000 == result.level) {// lasted result
			owner.activity.selectedContacts = result.contacts;
			InviteContactsActivity.saveContactsCache(owner.activity);
			// The adapter is created only once, so later replies reuse it.
			if(owner.activity.adapter==null) {
				owner.activity.adapter = new ContactsAdapter(owner.activity, owner.activity.emptyView);
			}
			owner.activity.handler.sendEmptyMessage(2);
		} else if(owner.activity.isFinishing()) {
			return;
		} else if (result != null && result.label != null) {// did not load
															// data from server,
															// should just show
															// toast.
			JingYingHuiApplication.showToast(result.label);
		}
		// Reached on success and on a failure that has no label, so the loading view is always
		// hidden unless the activity is finishing.
		owner.activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if(owner.activity.isFinishing()) {
			return;
		}
		owner.activity.loadingView.showError();
		// When no cached copy was shown, a network error toast is shown, but only if the device
		// is connected.
		if (!fromCache) {// show network error toast
			JingYingHuiApplication.showToastIfConnected(R.string.network_error_please_try_again);
		}
	}
}
