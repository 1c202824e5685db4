/*
 * Click handler for the message list screen that hides the soft keyboard through the activity's
 * own helper.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ChatBarClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    ChatBarClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideSoftKeyboard();
    }
}
