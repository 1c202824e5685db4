/*
 * Resets the first drawable's decoder and starts it only when the reset reports success. The
 * recycle check in run uses the second drawable passed in.
 */
package com.alvotor.ui;

final class RestartTask extends GuardedTask {

    private GifDrawable drawable;

    RestartTask(GifDrawable gifDrawable, GifDrawable gif) {
        super(gif);
        drawable = gifDrawable;
    }

    @Override
    public final void doWork() {
        if (drawable.decoder.reset()) {
            drawable.start();
        }
    }
}
