package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PlayRecordView;

/**
 * Toggles voice playback for a reply, resetting whichever view was playing before.
 */
final class PlayRecordClickListener implements View.OnClickListener {
    private DynamicActivity activity;
    private final PlayRecordView view;
    private final ReplyEntity reply;

    PlayRecordClickListener(DynamicActivity dynamicActivity, PlayRecordView playRecordView, ReplyEntity replyEntity) {
        this.activity = dynamicActivity;
        this.view = playRecordView;
        this.reply = replyEntity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.playRecordView != null) {
            // The previous view is reset before the new one takes over, so only one shows the
            // playing state.
            this.activity.playRecordView.setRecordState(1, true);
        }
        this.activity.playRecordView = this.view;
        // A reply whose clip is already downloaded plays (or stops) at once; otherwise it is
        // downloaded first and plays when the download ends.
        if (this.reply.downloadState == 1) {
            this.activity.playVoice(this.reply);
            return;
        }
        this.reply.playState = 1;
        this.activity.downloadReply(this.reply);
    }
}
