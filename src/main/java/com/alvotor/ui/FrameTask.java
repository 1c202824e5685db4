/*
 * Advances a GifDrawable by one frame inside GuardedTask's recycle check. The decoder renders into
 * the shared frame buffer and returns a delay; a non-negative delay becomes an absolute
 * elapsedRealtime deadline, and a negative one stops the animation. At the last frame index it
 * posts the listener drain task, and if the drawable is visible it asks the main-thread invalidate
 * handler to redraw.
 */
package com.alvotor.ui;

import android.os.SystemClock;

final class FrameTask extends GuardedTask {

    private final Runnable drainer;

    FrameTask(GifDrawable gifDrawable) {
        super(gifDrawable);
        drainer = new DrainTask(this);
    }

    @Override
    public final void doWork() {
        long timeMillis = gif.decoder.renderFrame(gif.frameBuffer);
        if (timeMillis >= 0) {
            // For example, a delay of 100 at elapsedRealtime 5000 sets the next render time to
            // 5100.
            gif.nextFrameRenderTime = SystemClock.elapsedRealtime() + timeMillis;
            if (gif.isVisible() && gif.isRunning) {

            }
        } else {
            gif.nextFrameRenderTime = Long.MIN_VALUE;
            gif.isRunning = false;
        }
        // after the last frame, hand over to the listeners
        if (!gif.animationListeners.isEmpty() && gif.getCurrentFrameIndex() == gif.decoder.frameCount - 1) {
            gif.scheduleSelf(drainer, 0);
        }
        // The hasMessages check keeps more than one pending invalidate message of what 0 from
        // queueing up.
        if (gif.isVisible() && !gif.invalidationHandler.hasMessages(0)) {
            gif.invalidationHandler.sendEmptyMessageAtTime(0, 0);
        }
    }
}
