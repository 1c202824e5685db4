/*
 * Opens UserDetailActivity for the tapped friend request, passing the entity's syncSize as the
 * "custId" string extra.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.entities.SyncInfo;

final class UserRequestItemClickListener implements AdapterView.OnItemClickListener {
    private UserRequestListActivity activity;

    UserRequestItemClickListener(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SyncInfo entity = this.activity.adapter.getEntity(position);
        // The intent is built from getBaseContext rather than the activity, while startActivity
        // still runs on the activity.
        Intent intent = new Intent(this.activity.getBaseContext(), UserDetailActivity.class);
        intent.putExtra("custId", String.valueOf(entity.syncSize));
        this.activity.startActivity(intent);
    }
}
