/*
 * Ends the reply screen on a submit click by calling the activity's finishAfterDelay; no input
 * text is read or sent here.
 */
package com.zendatec.jingyinghui.reply;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private PublishReplyActivity activity = null;

    SubmitClickListener(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishAfterDelay();
    }
}
