/*
 * Lets the keyboard's Done key submit the form by clicking the submit view, so both paths share
 * one handler.
 */
package com.zendatec.jingyinghui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private FirstLoginActivity activity;

    EditorActionListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitView.performClick();
            // Returning true marks Done as handled; other actions return false and keep their
            // default behaviour.
            return true;
        }
        return false;
    }
}
