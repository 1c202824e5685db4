package com.zendatec.jingyinghui.reply;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ReplyTextWatcher implements TextWatcher {
    private PublishReplyActivity activity = null;

    ReplyTextWatcher(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Only this callback records the new text, and afterTextChanged reads it.
        activity.inputText = s;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        activity.selectionIndex = activity.contentEdit.getSelectionStart();
        activity.selectionEnd = activity.contentEdit.getSelectionEnd();

        // On overflow, the excess characters just before the caret through the selection end are cut, and
        // the caret goes back to where it was.
        if (activity.inputText.length() > activity.maxTextLength) {
            JingYingHuiApplication.showToast(activity.getResources().getString(R.string.publish_main_fail_for_words) + activity.maxTextLength);
            try {
                // A caret too near the start gives a negative start; the empty catch swallows that failure and
                // leaves the text unchanged.
                final int excess = activity.inputText.length() - activity.maxTextLength;
                editable.delete(activity.selectionIndex - excess, activity.selectionEnd);

                final int tempSelection = activity.selectionIndex;
                activity.contentEdit.setText(editable);
                activity.contentEdit.setSelection(tempSelection);
            } catch (Exception e) {
            }
        } else {
            // The counter shows the characters left, e.g. a max of 140 with 25 typed shows 115.
            activity.counterText.setText(new StringBuilder(String.valueOf(activity.maxTextLength - activity.contentEdit.getText().toString().length())).toString());
        }
    }
}
