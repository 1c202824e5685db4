/*
 * Create-group handler for the group list. It opens PickFriendsActivity with the extra "from" set
 * to "creat_from_talkgroup_list". The intent is built from the clicked view's context, and the
 * activity starts it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class TalkGroupsCreateListener implements View.OnClickListener {
    private TalkGroupsListActivity activity;

    TalkGroupsCreateListener(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), PickFriendsActivity.class);
        intent.putExtra("from", "creat_from_talkgroup_list");
        activity.startActivity(intent);
    }
}
