package com.zendatec.jingyinghui.friend;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press offers to delete that request. Returning true stops a normal click from also firing.
 */
final class UserRequestItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private UserRequestListActivity activity;

    UserRequestItemLongClickListener(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserRequestListActivity.showDeleteDialog(this.activity, this.activity.adapter.getEntity(position));
        return true;
    }
}
