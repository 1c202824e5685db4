/*
 * Base for work run on a GifDrawable: run calls doWork only while the drawable is not recycled.
 * Any Throwable goes to the default uncaught handler, if one is set, and is then printed rather
 * than rethrown, so the calling thread continues.
 */
package com.alvotor.ui;

abstract class GuardedTask implements Runnable {

    final GifDrawable gif;

    GuardedTask(GifDrawable gifDrawable) {
        gif = gifDrawable;
    }

    protected abstract void doWork();

    @Override
    public final void run() {
        try {
            // The check runs on every execution, so a task queued before recycling does nothing
            // once it runs.
            if (!gif.isRecycled()) {
                doWork();
            }
        } catch (Throwable th) {
            // report to the default handler, then only log
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
            try {
                throw th;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
