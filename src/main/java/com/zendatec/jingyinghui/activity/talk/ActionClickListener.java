/*
 * Click handler that scrolls the message list screen to its bottom through the activity's
 * scrollToBottom.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    ActionClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scrollToBottom();
    }
}
