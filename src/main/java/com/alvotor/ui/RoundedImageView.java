/*
 * Draws the view's drawable clipped to an oval that fills the view. It renders the drawable into
 * an offscreen ARGB bitmap and masks it with a cached oval bitmap using DST_IN compositing.
 * invalidate queues the current drawable and mask bitmaps, and the next onDraw that has a drawable
 * recycles them before allocating new ones, so the mask is rebuilt after each invalidate. onDraw
 * works inside a saved layer; in edit mode it leaves drawing to the parent.
 */
package com.alvotor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.HashSet;

public class RoundedImageView extends MaskImageView {

    /**
     * DST_IN keeps destination pixels only where the source mask is opaque; it is static because
     * it holds no per-view state.
     */
    private static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap drawableBitmap;
    private Bitmap maskBitmap;

    private Paint paint;
    /**
     * A set, so repeated invalidate calls before a draw queue each bitmap once and it is recycled
     * once.
     */
    private HashSet<Bitmap> bitmapsToRecycle = new HashSet<Bitmap>();

    public RoundedImageView(Context context) {
        super(context);

        initPaint();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        // Only queues the current bitmaps in the set; onDraw recycles them before drawing the
        // drawable again, and the fields still point at them until then.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            bitmapsToRecycle.add(maskBitmap);
        }

        if (drawableBitmap != null && !drawableBitmap.isRecycled()) {
            bitmapsToRecycle.add(drawableBitmap);
        }

        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        // With neither a placeholder shown nor a usable bitmap, asks the parent to load url again
        // and skips drawing this frame.
        if (showingPlaceholder == false && (bitmap == null || bitmap.isRecycled())) {
            loadUrlInternal(url, false);
            return;
        }

        // restoreToCount in finally pops this layer even on early return or exception.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        try {
            Drawable drawable = getDrawable();

            if (drawable != null) {
                for (Bitmap old : bitmapsToRecycle) {
                    old.recycle();
                }
                bitmapsToRecycle.clear();
                // Allocated at the view's current size on each draw; a zero width or height makes
                // createBitmap throw, which the catch below absorbs.
                drawableBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas drawableCanvas = new Canvas(drawableBitmap);

                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(drawableCanvas);

                // A mask recycled just above reports isRecycled, so it is rebuilt here at the
                // current size.
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    int w = getWidth();
                    int h = getHeight();

                    Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(mask);
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setColor(0xFF000000);
                    // Opaque oval inscribed in the view bounds; a 100x60 view gives an ellipse
                    // touching all four edges, with transparent corners.
                    maskCanvas.drawOval(new RectF(0, 0, w, h), maskPaint);

                    maskBitmap = mask;
                }

                // Keep only the part of the drawable covered by the oval mask
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(dstInXfermode);
                drawableCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            }

            // Without a drawable, a bitmap from an earlier draw is reused if one exists.
            if (drawableBitmap == null) {
                return;
            }

            // Clears DST_IN so the masked result is drawn over the view's canvas normally.
            paint.setXfermode(null);
            canvas.drawBitmap(drawableBitmap, 0, 0, paint);
        } catch (Exception e) {
            // Any failure skips this frame's drawing and requests a garbage collection.
            System.gc();
        } finally {
            canvas.restoreToCount(saved);
        }
    }
}
