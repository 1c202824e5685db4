/*
 * Runnable posted by CustomToast.show after the duration to remove the shown view.
 */
package com.selrelio.client.utils;

final class ToastHideRunnable implements Runnable {
    private CustomToast toast;

    ToastHideRunnable(CustomToast t) {
        toast = t;
    }

    @Override
    public final void run() {
        toast.removeCurrentView();
    }
}
