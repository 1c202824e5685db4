/*
 * Handler on the main looper, so each message is handled on the UI thread, where any message
 * invalidates the drawable. The weak reference lets the drawable be collected while messages are
 * pending; those messages are then dropped.
 */
package com.alvotor.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class InvalidateHandler extends Handler {

    private final WeakReference<GifDrawable> gifRef;

    public InvalidateHandler(GifDrawable gifDrawable) {
        super(Looper.getMainLooper());
        this.gifRef = new WeakReference<>(gifDrawable);
    }

    @Override
    public final void handleMessage(Message msg) {
        GifDrawable gifDrawable = this.gifRef.get();
        if (gifDrawable != null) {
            gifDrawable.invalidateSelf();
        }
    }
}
