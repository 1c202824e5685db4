/*
 * On click, hides the empty view (8 is View.GONE), shows the bottom bar (0 is View.VISIBLE) and
 * reloads the talk detail with the activity's talkId and fromSource.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private TalkDetailNotJoinActivity activity;

    RefreshClickListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.emptyView.setVisibility(8);
        this.activity.bottomBar.setVisibility(0);
        this.activity.loadTalkDetail(this.activity.talkId, this.activity.fromSource);
    }
}
