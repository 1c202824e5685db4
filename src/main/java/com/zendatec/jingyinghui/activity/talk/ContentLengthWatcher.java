/*
 * Caps the text typed into the activity's inputEdit at maxInputLength characters. onTextChanged
 * keeps the latest text that fits in inputHint, and afterTextChanged cuts longer text down, moves
 * the cursor to the end and shows a toast naming the limit. Otherwise it stores the selection
 * bounds in pageCount and currentPage and, if inputHint is over the limit, deletes from one before
 * the selection start to its end.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ContentLengthWatcher implements TextWatcher {
    private UserDynamicActivity activity;

    ContentLengthWatcher(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text over the limit is not recorded, so inputHint keeps the last value that fit.
        if (s.length() <= this.activity.maxInputLength) {
            this.activity.inputHint = s;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        if (s.length() > this.activity.maxInputLength) {
            // Example: with a limit of 140 and 145 characters typed, the first 140 are kept;
            // setText runs this watcher again, and the new length passes the check.
            this.activity.inputEdit.setText(s.toString().substring(0, this.activity.maxInputLength));
            Editable e = this.activity.inputEdit.getText();
            this.activity.inputEdit.setSelection(e.length());
            JingYingHuiApplication.showToast(String.valueOf(this.activity.getResources().getString(R.string.input_too_long)) + this.activity.maxInputLength);
            return;
        }
        this.activity.pageCount = this.activity.inputEdit.getSelectionStart();
        this.activity.currentPage = this.activity.inputEdit.getSelectionEnd();
        if (this.activity.inputHint.length() > this.activity.maxInputLength) {
            JingYingHuiApplication.showToast(String.valueOf(this.activity.getResources().getString(R.string.input_too_long)) + this.activity.maxInputLength);
            // Exceptions here, such as a delete starting at -1 when the selection starts at 0, are
            // caught and ignored.
            try {
                s.delete(this.activity.pageCount - 1, this.activity.currentPage);
                // The start is saved before setText, which reruns this watcher and can overwrite
                // pageCount.
                int tempSelection = this.activity.pageCount;
                this.activity.inputEdit.setText(s);
                this.activity.inputEdit.setSelection(tempSelection);
            } catch (Exception e) {
            }
        }
    }
}
