package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * OnClickListener for the Finish button. Used for closing the current
 * change-select-item activity.
 */
final class FinishChangeSelectItemListener implements View.OnClickListener {
    /**
     * Activity instance. Used for calling finish() method.
     */
    private ChangeSelectItemActivity activity;

    /**
     * Holds the activity only so that finish can be called on it.
     */
    FinishChangeSelectItemListener(ChangeSelectItemActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishing leads to onDestroy, which cancels a dictionary load still running.
     */
    @Override
    public final void onClick(View view) {
        // Finish this activity and return to previous activity
        activity.finish();
    }
}
