/*
 * Switches the message screen's input between two modes, chosen by whether the record button is
 * hidden. If it is hidden, the record area is hidden, the record button is shown, and the keyboard
 * and panel are hidden. Otherwise the text input is shown and focused and the keyboard is raised.
 * In both cases the emoji toggle icon is reset.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;

final class TogglePanelListener implements View.OnClickListener {
    private MessageListActivity activity;

    TogglePanelListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recordButton.getVisibility() == View.GONE) {
            activity.recordArea.setVisibility(View.GONE);
            activity.recordButton.setVisibility(View.VISIBLE);
            activity.voiceToggle.setImageResource(R.drawable.msg_yuyin);
            activity.hideKeyboardDelayed();
            activity.panelView.setVisibility(View.GONE);
        } else {
            activity.recordArea.setVisibility(View.VISIBLE);
            activity.recordButton.setVisibility(View.GONE);
            activity.voiceToggle.setImageResource(R.drawable.msg_jianpan);
            activity.inputEdit.setFocusable(true);
            activity.inputEdit.setFocusableInTouchMode(true);
            activity.inputEdit.requestFocus();
            activity.showKeyboard();

        }

        activity.emojiToggle.setBackgroundResource(R.drawable.msg_biaoqing);
    }
}
