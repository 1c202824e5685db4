/*
 * Leaves member selection mode in TalkDetailActivity by calling setSelectionMode(false) on its
 * member adapter; nothing else changes.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Edit Participants cancel listener
 */
final class ParticipantModeCancelListener implements View.OnClickListener {
    
    private TalkDetailActivity activity;

    ParticipantModeCancelListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.memberAdapter.setSelectionMode(false);
    }
}
