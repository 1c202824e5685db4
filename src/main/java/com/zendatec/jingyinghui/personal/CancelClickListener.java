package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Click listener that closes the password change screen without changes.
 */
final class CancelClickListener implements View.OnClickListener {
    /**
     * Parent activity instance. Used for hiding the soft input panel and
     * finishing the activity.
     */
    private ChangePasswordActivity activity;

    /**
     * Custom constructor to replace the default constructor without any
     * parameters.
     *
     * @param activity parent activity
     */
    CancelClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Hide the keyboard
        activity.hideKeyboard();
        // Close the activity and return to previous view
        activity.finish();
    }
}
