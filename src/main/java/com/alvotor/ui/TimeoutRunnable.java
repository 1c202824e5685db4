/*
 * Runnable that switches the bound MaskLoadingView into its error state when run.
 */
package com.alvotor.ui;

final class TimeoutRunnable implements Runnable {

    private MaskLoadingView view;

    TimeoutRunnable(MaskLoadingView maskLoadingView) {
        view = maskLoadingView;
    }

    @Override
    public final void run() {
        view.showError();
    }
}
