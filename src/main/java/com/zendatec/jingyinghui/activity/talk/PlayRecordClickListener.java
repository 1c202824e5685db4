/*
 * Handles a tap on a voice reply. Any previously active record view is reset to state 1, then this
 * view becomes the activity's recordView. A reply whose playState is already 1 is played directly;
 * otherwise playState is set to 1 and the clip is downloaded first.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PlayRecordView;

final class PlayRecordClickListener implements View.OnClickListener {
    private UserDynamicActivity activity;
    private final ReplyEntity item;
    private final PlayRecordView view;

    PlayRecordClickListener(UserDynamicActivity act, PlayRecordView view, ReplyEntity item) {
        this.activity = act;
        this.view = view;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.activity.recordView != null) {
            this.activity.recordView.setRecordState(1, true);
        }
        this.activity.recordView = this.view;
        // playState is set before downloadRecord, so a second tap during the download goes to
        // playRecord and does not start another download.
        if (this.item.playState == 1) {
            this.activity.playRecord(this.item);
            return;
        }
        this.item.playState = 1;
        this.activity.downloadRecord(this.item);
    }
}
