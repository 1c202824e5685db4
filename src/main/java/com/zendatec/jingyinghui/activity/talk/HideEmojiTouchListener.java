/*
 * Touch listener on the message screen that, on each touch, resets the emoji toggle icon and hides
 * the panel view and the soft keyboard.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class HideEmojiTouchListener implements View.OnTouchListener {
    private MessageListActivity activity;

    HideEmojiTouchListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.emojiToggle.setBackgroundResource(R.drawable.msg_biaoqing);
        activity.panelView.setVisibility(View.GONE);
        activity.inputManager.hideSoftInputFromWindow(
                activity.inputEdit.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
