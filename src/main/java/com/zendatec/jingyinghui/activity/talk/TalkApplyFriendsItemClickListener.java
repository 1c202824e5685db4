/*
 * Opens UserDetailActivity for a tapped row of the friend-application list. The row's SyncInfo is
 * taken from the list's adapter at the tapped position.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.SyncInfo;

final class TalkApplyFriendsItemClickListener implements AdapterView.OnItemClickListener {
    private TalkApplyFriendsListActivity activity;

    TalkApplyFriendsItemClickListener(TalkApplyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        SyncInfo entity = (SyncInfo) ((Adapter) parent
                .getAdapter()).getItem(position);
        Intent intent = new Intent(activity, UserDetailActivity.class);
        // The custId extra is built from the entry's syncSize field and turned into a string by
        // concatenating it with "".
        intent.putExtra("custId", entity.syncSize + "");
        activity.startActivity(intent);
    }
}
