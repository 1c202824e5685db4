/*
 * Reads layout attributes for a GIF-capable ImageView and tries to load the android:src and then
 * android:background references as GifDrawables, applying each one that loads. Each id it keeps is
 * one that could not be loaded as a GIF, so the caller can fall back to normal handling; 0 means
 * it was applied or needs nothing. It also reads GifView_freezesAnimation from the styled
 * attributes. The static setters decode a GIF from a resource or content URI and report whether it
 * was set on the view.
 */
package com.alvotor.ui;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvotor.R;

import java.io.IOException;

final class GifViewAttributes {

    final int srcResId;
    final int bgResId;
    final boolean freezesAnimation;

    static GifViewAttributes create(ImageView gifView, AttributeSet attributes, int defStyleAttr,
                                    int defStyleRes) {
        // Null attributes or the layout-editor preview give zero ids and freezesAnimation false,
        // and no GIF is decoded.
        if (attributes == null || gifView.isInEditMode()) {
            return new GifViewAttributes(0, 0, false);
        } else {
            // The src lookup runs before background, so a GIF source is set on the view before its
            // background is tried.
            int srcResId = getResourceId(gifView, attributes, true);
            int bgResId = getResourceId(gifView, attributes, false);
            TypedArray typedArray = gifView.getContext().obtainStyledAttributes(attributes, R.styleable.GifView, defStyleAttr,
                    defStyleRes);
            boolean freezesAnimation = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, false);
            // The TypedArray goes back to the system pool here, so it must not be read after this
            // line.
            typedArray.recycle();
            return new GifViewAttributes(srcResId, bgResId, freezesAnimation);
        }
    }

    private static int getResourceId(ImageView v, AttributeSet attributes, boolean isImageView) {
        // Returns the resource id for android:src or android:background, or the default 0 when the
        // attribute is absent or holds no resource reference.
        int resId = attributes.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                isImageView ? "src" : "background", 0);
        if (resId > 0) {
            String resourceType = v.getResources().getResourceTypeName(resId);
            // Only drawable and raw resources are tried. A successful GIF load returns 0, a failed
            // load returns the id for ordinary handling, and any other type returns 0.
            if (("drawable".equals(resourceType) || "raw".equals(resourceType))
                    && !setGifFromResource(v, isImageView, resId)) {
                return resId;
            }
        }
        return 0;
    }

    @TargetApi(16)
    static boolean setGifFromResource(ImageView gifView, boolean isImageView, int resId) {
        Resources res = gifView.getResources();
        if (res != null) {
            try {
                GifDrawable drawable = new GifDrawable(res, resId);
                if (isImageView) {
                    gifView.setImageDrawable(drawable);
                } else {
                    // View.setBackground exists from API 16; older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        gifView.setBackground(drawable);
                    } else {
                        gifView.setBackgroundDrawable(drawable);
                    }
                }
                // A missing Resources object, an IOException or a NotFoundException all reach
                // return false with the view unchanged.
                return true;
            } catch (IOException e) {
            } catch (Resources.NotFoundException e) {
            }
        }
        return false;
    }

    /**
     * A null uri, or an IOException while opening it through the content resolver, returns false
     * and leaves the view unchanged.
     */
    static boolean setGifFromUri(ImageView gifView, Uri uri) {
        if (uri != null) {
            try {
                gifView.setImageDrawable(new GifDrawable(gifView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    private GifViewAttributes(int srcResId, int bgResId, boolean freezesAnimation) {
        this.srcResId = srcResId;
        this.bgResId = bgResId;
        this.freezesAnimation = freezesAnimation;
    }
}
