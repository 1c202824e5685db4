/*
 * On click, opens TalkPersonIntroduceActivity with three extras from the activity: maxMembers
 * under "has_count", memberCount under "create_cust_id" and groupName under "create_cust_name".
 * The receiver must read these exact keys.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class OpenPersonIntroduceListener implements View.OnClickListener {
    private TalkDetailNotJoinActivity activity;

    OpenPersonIntroduceListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, TalkPersonIntroduceActivity.class);
        intent.putExtra("has_count", this.activity.maxMembers);
        intent.putExtra("create_cust_id", this.activity.memberCount);
        intent.putExtra("create_cust_name", this.activity.groupName);
        this.activity.startActivity(intent);
    }
}
