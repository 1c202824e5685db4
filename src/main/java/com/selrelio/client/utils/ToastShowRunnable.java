/*
 * Runnable that CustomToast.show posts to put nextView on screen through the window manager, using
 * the toast's gravity and vertical offset.
 */
package com.selrelio.client.utils;

import android.view.Gravity;

final class ToastShowRunnable implements Runnable {
    private CustomToast toast;

    ToastShowRunnable(CustomToast t) {
        toast = t;
    }

    @Override
    public final void run() {
        // If the same view is already current, a repeated show does nothing, so the view is never
        // added twice.
        if (toast.currentView != toast.nextView) {
            // remove the old view if necessary
            toast.removeCurrentView();
            toast.currentView = toast.nextView;
            int gravity = toast.gravity;
            toast.params.gravity = gravity;
            // Fill gravity gets full weight, so the window stretches along that axis.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                toast.params.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                toast.params.verticalWeight = 1.0f;
            }
            toast.params.x = 0;
            toast.params.y = toast.yOffset;
            toast.params.verticalMargin = 0.0f;
            toast.params.horizontalMargin = 0.0f;
            // A view still attached elsewhere is detached first, since adding a view that already
            // has a parent throws.
            if (toast.currentView.getParent() != null) {
                toast.windowManager.removeView(toast.currentView);
            }
            toast.windowManager.addView(toast.currentView, toast.params);        //在windowmanager中把toast显示出来
        }
    }
}
