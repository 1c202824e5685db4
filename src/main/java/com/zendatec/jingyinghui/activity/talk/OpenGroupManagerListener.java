/*
 * On click, opens GroupManagerListActivity with the result of
 * TalkDetailNotJoinActivity.buildParticipantViews under the extra key "group_memebers"; the
 * receiving activity must read that exact spelling.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class OpenGroupManagerListener implements View.OnClickListener {
    private TalkDetailNotJoinActivity activity;

    OpenGroupManagerListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, GroupManagerListActivity.class);
        intent.putExtra("group_memebers", TalkDetailNotJoinActivity.buildParticipantViews(this.activity));
        this.activity.startActivity(intent);
    }
}
