/*
 * Listener for a click on a view and for the dismissal of its container.
 */
package com.alvotor.callback;

import android.view.View;

public interface ViewCallback {
    void onViewClick(View view);
    void onDismiss();
}
