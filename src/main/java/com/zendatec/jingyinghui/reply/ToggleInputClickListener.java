/*
 * On click, hides the bottom bar, the record panel and the emoji panel, shows the toolbar and
 * dismisses the keyboard. CancelReplyClickListener brings back the bottom bar and the keyboard.
 */
package com.zendatec.jingyinghui.reply;

import android.view.View;

final class ToggleInputClickListener implements View.OnClickListener {
    private PublishReplyActivity activity = null;

    ToggleInputClickListener(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bottomLayout.setVisibility(View.GONE);
        activity.recordPanel.setVisibility(View.GONE);
        activity.toolbarLayout.setVisibility(View.VISIBLE);
        activity.emojiPanel.setVisibility(View.GONE);
        activity.hideKeyboard();
    }
}
