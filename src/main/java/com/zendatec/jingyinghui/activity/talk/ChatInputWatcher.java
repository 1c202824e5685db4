/*
 * Watches the chat input field to switch between the send button and the text area, to open the
 * group member picker when "@" is typed in a group chat, and to cap the input length.
 * onTextChanged judges visibility from the trimmed field text, so input made only of whitespace
 * keeps the send button hidden. afterTextChanged cuts over-long text, which fires the watcher
 * again with text now within the limit.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ChatInputWatcher implements TextWatcher {
    private MessageListActivity activity;

    ChatInputWatcher(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                 int count) {
        // Whitespace-only text counts as empty, so typing three spaces hides the send button.
        if (TextUtils.isEmpty(s) || "".equals(activity.inputEdit.getText().toString().trim())) {
            activity.sendButton.setVisibility(View.GONE);
            activity.textArea.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            if (activity.inputEdit.getText().toString().trim().length() > 0) {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.textArea.setVisibility(View.GONE);
            } else {
                activity.sendButton.setVisibility(View.GONE);
                activity.textArea.setVisibility(View.VISIBLE);
            }
            // in a group chat, typing "@" opens the member picker
            if (activity.chatType == 2) {
                // Checks the last character of the whole text, so an "@" typed in the middle
                // triggers the picker only if it also ends the text.
                if (String.valueOf(s.charAt(s.length() - 1)).equals("@")) {
                    Intent intent = new Intent();
                    activity.hideKeyboardDelayed();
                    intent.setClass(activity, GroupMemberActivity.class);
                    intent.putExtra("to_cust_id", activity.chatId);
                    activity.startActivityForResult(intent, 105);
                }
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                     int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Beyond 2000 characters only the first 2000 are kept; setText re-enters the watcher, but
        // the shorter text stops it from truncating again.
        if (activity.inputEdit.getText().toString().length() > 2000) {
            JingYingHuiApplication.showToastById(R.string.top_question_number_oversize);
            activity.inputEdit.setText(activity.inputEdit.getText().toString().substring(0, 2000));
        }

    }
}
