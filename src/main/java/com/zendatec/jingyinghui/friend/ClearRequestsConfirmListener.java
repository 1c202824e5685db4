/*
 * Carries out the clear once the user confirms: it closes the dialog, calls deleteAll on the
 * activity's dataStore, then refills the adapter from FriendsRequestDao.getAllRequests.
 */
package com.zendatec.jingyinghui.friend;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.database.FriendsRequestDao;

final class ClearRequestsConfirmListener implements DialogInterface.OnClickListener {
    private ClearRequestsClickListener clearListener;

    ClearRequestsConfirmListener(ClearRequestsClickListener clearRequestsClickListener) {
        this.clearListener = clearRequestsClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The reload runs after deleteAll, so the adapter is refilled from the store as it stands
        // after the delete.
        this.clearListener.activity.dataStore.deleteAll();
        UserRequestListActivity.RequestAdapter requestAdapter = this.clearListener.activity.adapter;
        FriendsRequestDao friendsRequestDao = this.clearListener.activity.dataStore;
        requestAdapter.setItems(FriendsRequestDao.getAllRequests());
    }
}
