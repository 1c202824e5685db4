package com.zendatec.jingyinghui.reply;

import android.view.View;

final class CancelReplyClickListener implements View.OnClickListener {
    private PublishReplyActivity activity = null;

    CancelReplyClickListener(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This is the reverse of the toggle listener: the bottom bar comes back, the toolbar is
        // hidden and the keyboard comes back.
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.toolbarLayout.setVisibility(View.GONE);
        PublishReplyActivity.showKeyboardDelayed(activity);
    }
}
