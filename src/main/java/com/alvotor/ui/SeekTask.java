/*
 * Seeks the first drawable's decoder to startTime, passing its frame buffer, and then posts an
 * invalidate to the guarded drawable's handler. Uptime 0 is already past, so the redraw is handled
 * as soon as possible.
 */
package com.alvotor.ui;

final class SeekTask extends GuardedTask {

    private GifDrawable drawable;
    private final int startTime;

    SeekTask(GifDrawable gifDrawable, GifDrawable gif, int startTime) {
        super(gif);
        drawable = gifDrawable;
        this.startTime = startTime;
    }

    @Override
    public final void doWork() {
        drawable.decoder.seekToTime(this.startTime, drawable.frameBuffer);
        gif.invalidationHandler.sendEmptyMessageAtTime(0, 0);
    }
}
