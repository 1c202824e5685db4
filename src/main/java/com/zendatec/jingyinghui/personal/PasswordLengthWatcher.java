package com.zendatec.jingyinghui.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Keeps the password field within 16 characters.
 */
final class PasswordLengthWatcher implements TextWatcher {
    /**
     * Parent activity instance. Used for setting the text of its password field.
     */
    private ChangePasswordActivity activity;

    /**
     * Current text while it is at most 16 characters long, otherwise empty.
     */
    private String lastText;

    /**
     * Custom constructor with a parent activity to get pointer to its children.
     *
     * @param activity parent activity
     */
    PasswordLengthWatcher(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOT DELETE THIS - Interface method implementation.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Texts of 1 to 16 characters are kept; empty text or text of 17 or more clears lastText,
        // which afterTextChanged reads as "too long".
        if ((TextUtils.isEmpty(s) == false) && (s.length() < 17)) {
            lastText = s.toString();
        } else {
            lastText = "";
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An empty lastText together with non-empty text means the length passed 16; empty text
        // does not trigger a cut, because subSequence(0, 16) needs at least 16 characters.
        if (TextUtils.isEmpty(lastText)
            && s.length() > 0) {
            // Change back the changed string to the first 16 characters
            activity.oldPasswordField.setText(s.subSequence(0, 16));
            // Move the input cursor to the end of the string
            activity.oldPasswordField.setSelection(16);
            // Show the length notice
            JingYingHuiApplication.showToastById(R.string.password_noticial_1);
        }
    }
}
