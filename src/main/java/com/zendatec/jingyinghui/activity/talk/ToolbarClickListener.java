/*
 * Switches the chat input between the keyboard, the emoji panel and the tools panel for two
 * toggles. It sets panel visibility and the toggle icon to match.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;

final class ToolbarClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    ToolbarClickListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onClick(View v) {
        // Emoji toggle cases: with tools open it swaps to emoji, with emoji open it returns to the
        // keyboard, and with the panel closed it opens the emoji page.
        if (v == this.activity.emojiToggle) {
            if (this.activity.panelView.getVisibility() == View.VISIBLE) {
                if (this.activity.toolsView.getVisibility() == View.VISIBLE) {
                    this.activity.toolsView.setVisibility(View.GONE);
                    this.activity.emojiView.setVisibility(View.VISIBLE);
                    this.activity.emojiToggle.setBackgroundResource(R.drawable.selector_emoji);
                } else {
                    // The keyboard is requested first, and the panel is hidden only after the
                    // pause below.
                    this.activity.showKeyboard();
                    try {
                        // Blocks the calling thread for 200 ms between the keyboard change and the
                        // panel change.
                        Thread.sleep(200L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.activity.panelView.setVisibility(View.GONE);
                    this.activity.emojiToggle.setBackgroundResource(R.drawable.selector_face);
                }
            } else {
                // Closes the keyboard before showing the panel, so both are not on screen at once.
                this.activity.hideKeyboardDelayed();
                try {
                    Thread.sleep(200L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.activity.panelView.setVisibility(View.VISIBLE);
                // Index 0 selects the emoji page, and the list scrolls so the last message stays
                // visible above the panel.
                this.activity.switchToolPanel(0);
                this.activity.scrollToBottom();
            }
        } else if (v == this.activity.textArea) {
            // This toggle always makes the input field focusable and focused again before it
            // changes any panels.
            this.activity.voiceToggle.setImageResource(R.drawable.icon_data);
            this.activity.inputEdit.setFocusable(true);
            this.activity.inputEdit.setFocusableInTouchMode(true);
            this.activity.inputEdit.requestFocus();
            if (this.activity.panelView.getVisibility() == View.VISIBLE) {
                // Tools open: go back to the keyboard and close the panel; emoji open: switch to
                // the tools instead.
                if (this.activity.toolsView.getVisibility() == View.VISIBLE) {
                    this.activity.showKeyboard();
                    try {
                        Thread.sleep(200L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.activity.panelView.setVisibility(View.GONE);
                    this.activity.toolsView.setVisibility(View.GONE);
                } else {
                    this.activity.switchToolPanel(1);
                }
            } else {
                // Panel closed: the keyboard goes away and the panel opens on index 1, the tools
                // page.
                this.activity.hideKeyboardDelayed();
                try {
                    Thread.sleep(200L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.activity.panelView.setVisibility(View.VISIBLE);
                this.activity.switchToolPanel(1);
                this.activity.scrollToBottom();
            }
        }
    }
}
