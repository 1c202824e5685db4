/*
 * Serves both ends of a StateCallback for the reply editor. onStart inserts the helper's text at
 * the caret as "[name] ", and onEnd passes the same text to the activity's deleteInputText.
 */
package com.zendatec.jingyinghui.reply;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.emoji.StateCallback;

final class ReplyMentionListener implements StateCallback {
    private PublishReplyActivity activity = null;

    ReplyMentionListener(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onStart(final EmojiHelper helper) {
        String mentionedName = helper.text;
        // Null or empty text inserts nothing, so the editor and the caret stay as they were.
        if(!TextUtils.isEmpty(mentionedName)){
            int index = activity.contentEdit.getSelectionStart();

            String temp = activity.contentEdit.getText().toString();
            // The text is split at the selection start. For example, "ab|cd" with name "x" becomes
            // "ab[x] cd", and the caret lands at 2 + 4 = 6, just after the trailing space.
            String before = temp.substring(0, index);
            String after = temp.substring(index, temp.length());

            mentionedName = "[" + mentionedName + "] ";
            activity.contentEdit.setFocusable(true);
            activity.contentEdit.setFocusableInTouchMode(true);
            activity.contentEdit.requestFocus();
            activity.contentEdit.setText(before + mentionedName + after);
            activity.contentEdit.setSelection(index + mentionedName.length());
        }
    }

    @Override
    public final void onEnd(final EmojiHelper helper) {
        PublishReplyActivity.deleteInputText(activity, helper.text);
    }
}
