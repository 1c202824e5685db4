package com.alvotor.ui;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Drawable that plays a GIF. It starts playing when made. Frames are rendered on the main thread
 * as they fall due: FrameTask renders one into frameBuffer and sets nextFrameRenderTime, the
 * invalidation draws it, and draw() books FrameTask again for that time. A drawable that is not
 * drawn (hidden, off screen) so pauses by itself.
 */
public class GifDrawable extends Drawable implements Animatable {

    final GifDecoder decoder;
    final GifAnimationMetaData metadata;
    final Bitmap frameBuffer;
    /** elapsedRealtime at which the next frame is due; Long.MIN_VALUE when none is due. */
    volatile long nextFrameRenderTime = Long.MIN_VALUE;
    volatile boolean isRunning = true;
    final Collection<Object> animationListeners = new ConcurrentLinkedQueue<Object>();
    final InvalidateHandler invalidationHandler;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect srcRect;
    private final Runnable frameTask;
    private final Handler renderHandler = new Handler(Looper.getMainLooper());
    private volatile boolean recycled;

    /** A GIF kept as a drawable or raw resource. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(res.openRawResource(id));
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(resolver.openInputStream(uri));
    }

    /** A GIF file. */
    public GifDrawable(String filePath) throws IOException {
        this(new FileInputStream(filePath));
    }

    /** Reads the whole stream and closes it; throws GifIOException when it is no GIF. */
    protected GifDrawable(InputStream stream) throws IOException {
        // The whole stream is held in memory as one byte array before decoding.
        decoder = GifDecoder.decode(readFully(stream));
        metadata = new GifAnimationMetaData(decoder);
        frameBuffer = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.ARGB_8888);
        srcRect = new Rect(0, 0, decoder.width, decoder.height);
        invalidationHandler = new InvalidateHandler(this);
        frameTask = new FrameTask(this);

        // The first frame is rendered here, so the drawable has a picture before it is first
        // drawn. A negative delay leaves it stopped, with no next frame booked.
        long delay = decoder.renderFrame(frameBuffer);
        if (delay >= 0) {
            nextFrameRenderTime = SystemClock.elapsedRealtime() + delay;
        } else {
            isRunning = false;
        }
    }

    /**
     * The stream is closed in every case, including when reading fails.
     */
    private static byte[] readFully(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        canvas.drawBitmap(frameBuffer, srcRect, getBounds(), paint);
        if (isRunning && nextFrameRenderTime != Long.MIN_VALUE) {
            // A frame that is already overdue is booked at once (delay 0), never with a negative
            // delay.
            long delay = Math.max(0, nextFrameRenderTime - SystemClock.elapsedRealtime());
            // Cleared before posting so that further draws ahead of FrameTask book nothing more;
            // FrameTask sets a time again once it has rendered.
            nextFrameRenderTime = Long.MIN_VALUE;
            // At most one FrameTask is ever pending.
            renderHandler.removeCallbacks(frameTask);
            renderHandler.postDelayed(frameTask, delay);
        }
    }

    @Override
    public void start() {
        // A recycled drawable never restarts, and a GIF of zero or one frame never plays.
        if (recycled || isRunning || decoder.frameCount <= 1) {
            return;
        }
        isRunning = true;
        renderHandler.removeCallbacks(frameTask);
        // Posted at once rather than at a stored time, because a stopped drawable has no frame
        // due.
        renderHandler.post(frameTask);
    }

    @Override
    public void stop() {
        isRunning = false;
        renderHandler.removeCallbacks(frameTask);
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Goes on playing after a restored state (GifViewSavedState): renderDelay is what
     * decoder.restoreSavedState gave, -1 when the state did not fit.
     */
    final void setState(long renderDelay) {
        // Restoring never starts a stopped or recycled drawable.
        if (renderDelay >= 0 && isRunning && !recycled) {
            renderHandler.removeCallbacks(frameTask);
            renderHandler.postDelayed(frameTask, renderDelay);
        }
    }

    public int getCurrentFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    /** Stops playing and frees the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        // The flags are set before the frames are freed, so draw() and FrameTask find the drawable
        // recycled instead of using a freed bitmap.
        isRunning = false;
        recycled = true;
        renderHandler.removeCallbacks(frameTask);
        // Drops pending invalidations, so nothing is redrawn after the bitmap is recycled.
        invalidationHandler.removeMessages(0);
        decoder.recycle();
        frameBuffer.recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Any alpha below 255 makes the result translucent, even when every frame is opaque.
        return decoder.isOpaque() && paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
