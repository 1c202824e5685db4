package com.alvotor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;

/**
 * Decodes a GIF with the platform's Movie and renders it frame by frame into a bitmap. Movie gives
 * the play time but not the frame list, so playback is cut into steps of FRAME_STEP_MS; each step
 * counts as one frame. Where Movie cannot decode the data, the first frame from BitmapFactory is
 * shown as a still picture of one frame.
 */
final class GifDecoder {

    /**
     * 50 ms per step, 20 frames per second.
     */
    static final int FRAME_STEP_MS = 50;

    private Movie movie;
    private Bitmap still;

    final int width;
    final int height;
    /** Play time of one loop in ms; 0 for a still picture. */
    final int duration;
    final int frameCount;
    private final boolean opaque;

    /** Frame last rendered, -1 before the first. */
    private int currentFrame = -1;
    private int nextFrame = 0;
    private boolean recycled;

    private GifDecoder(Movie movie, Bitmap still) {
        this.movie = movie;
        this.still = still;
        if (movie != null) {
            width = movie.width();
            height = movie.height();
            // A negative duration is treated as 0, which gives a still of one frame.
            duration = Math.max(0, movie.duration());
            opaque = movie.isOpaque();
        } else {
            width = still.getWidth();
            height = still.getHeight();
            duration = 0;
            opaque = !still.hasAlpha();
        }
        // Rounds up: a 120 ms loop gives (120 + 49) / 50 = 3 frames, at 0, 50 and 100 ms.
        frameCount = duration > 0 ? (duration + FRAME_STEP_MS - 1) / FRAME_STEP_MS : 1;
    }

    /** Throws GifIOException when data is not a GIF or cannot be decoded at all. */
    static GifDecoder decode(byte[] data) throws GifIOException {
        // A GIF starts with a 6-byte header beginning "GIF"; anything shorter or different is
        // rejected before decoding.
        if (data == null || data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new GifIOException();
        }
        Movie movie = null;
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            // no native Movie decoder here: fall back to the still picture
        }
        // A Movie with no width or height counts as not decoded.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            return new GifDecoder(movie, null);
        }
        Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (still == null || still.getWidth() <= 0 || still.getHeight() <= 0) {
            throw new GifIOException();
        }
        return new GifDecoder(null, still);
    }

    boolean isOpaque() {
        return opaque;
    }

    /**
     * Renders the next frame into buffer. Returns the delay in ms until the frame after it, or -1
     * when there is none (a still picture, or recycled).
     */
    long renderFrame(Bitmap buffer) {
        if (recycled) {
            return -1;
        }
        draw(buffer, nextFrame);
        currentFrame = nextFrame;
        // Wraps to frame 0 after the last one, so playback loops.
        nextFrame = (nextFrame + 1) % frameCount;
        // A one-frame picture is drawn once and asks for no further frame.
        return frameCount > 1 ? FRAME_STEP_MS : -1;
    }

    /** Goes back to the first frame; false once recycled. */
    boolean reset() {
        if (recycled) {
            return false;
        }
        currentFrame = -1;
        nextFrame = 0;
        return true;
    }

    /** Renders the frame at timeMs of the loop into buffer; playback goes on from there. */
    void seekToTime(int timeMs, Bitmap buffer) {
        if (recycled) {
            return;
        }
        // E.g. 120 ms with 3 frames gives frame 2; negative times give frame 0, and times past the
        // end give the last frame.
        int frame = Math.max(0, Math.min(frameCount - 1, timeMs / FRAME_STEP_MS));
        draw(buffer, frame);
        currentFrame = frame;
        nextFrame = (frame + 1) % frameCount;
    }

    int getCurrentFrameIndex() {
        return currentFrame;
    }

    /** {frame shown, frame count}. */
    long[] getSavedState() {
        // currentFrame is -1 until the first render.
        return new long[] { currentFrame, frameCount };
    }

    /**
     * Makes the saved frame the next one to render when state was saved for a GIF like metadata
     * describes. Returns the delay before rendering it (0), or -1 when the state does not fit.
     */
    long restoreSavedState(long[] state, GifAnimationMetaData metadata) {
        if (recycled || state == null || state.length < 2 || metadata == null
                || state[1] != metadata.frameCount || metadata.frameCount != frameCount) {
            return -1;
        }
        // Clamped, so a saved -1 (nothing shown yet) restarts at frame 0.
        nextFrame = (int) Math.max(0, Math.min(frameCount - 1, state[0]));
        return 0;
    }

    void recycle() {
        recycled = true;
        // Render, seek and reset check recycled first, so draw never runs with movie and still
        // both null.
        movie = null;
        if (still != null) {
            still.recycle();
            still = null;
        }
    }

    private void draw(Bitmap buffer, int frame) {
        // Cleared first; otherwise transparent parts of the frame would keep the previous frame's
        // pixels.
        buffer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(buffer);
        if (movie != null) {
            // Keeps the time inside the loop: duration 120, frame 2 draws at 100 ms; a zero
            // duration draws at 0.
            movie.setTime(Math.min(frame * FRAME_STEP_MS, Math.max(0, duration - 1)));
            movie.draw(canvas, 0, 0);
        } else {
            canvas.drawBitmap(still, 0, 0, null);
        }
    }
}
