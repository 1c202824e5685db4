/*
 * Routes image and background setting through the GifViewAttributes helpers, and falls back to
 * plain ImageView behaviour whenever a helper returns false. The constructors read the layout
 * attributes once. They apply the source and background resources and keep the flag that decides
 * whether the current drawables go into the saved state. On restore, the saved state gets the
 * drawables present at that moment, index 0 for the image and 1 for the background.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image and background go through GifViewAttributes. It can keep GIF animation
 * state across instance-state saves.
 */
public class GifImageView extends ImageView {
    /**
     * Taken from the freezesAnimation attribute; when false, onSaveInstanceState stores null for
     * both drawables.
     */
    private boolean saveGifState;

    public GifImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        GifViewAttributes attributes = GifViewAttributes.create(this, attrs, 0, 0);
        this.applyAttributes(attributes);
    }

    public GifImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GifViewAttributes attributes =
                GifViewAttributes.create(this, attrs, defStyleAttr, 0);
        this.applyAttributes(attributes);
    }

    /**
     * Calls the super setters directly, so attribute resources bypass the overrides below; ids of
     * 0 or less are ignored.
     */
    private void applyAttributes(GifViewAttributes attributes) {
        this.saveGifState = attributes.freezesAnimation;
        if (attributes.srcResId > 0) {
            super.setImageResource(attributes.srcResId);
        }
        if (attributes.bgResId > 0) {
            super.setBackgroundResource(attributes.bgResId);
        }
    }

    @Override public void setImageURI(Uri uri) {
        // Plain ImageView behaviour is used whenever the helper reports it did not set a GIF.
        if (!GifViewAttributes.setGifFromUri(this, uri)) {
            super.setImageURI(uri);
        }
    }

    @Override public void setImageResource(final int resId) {
        // The boolean is the only difference from setBackgroundResource, which passes false for
        // the same helper.
        if (!GifViewAttributes.setGifFromResource(this, true, resId)) {
            super.setImageResource(resId);
        }
    }

    @Override public void setBackgroundResource(final int resId) {
        if (!GifViewAttributes.setGifFromResource(this, false, resId)) {
            super.setBackgroundResource(resId);
        }
    }

    @Override public Parcelable onSaveInstanceState() {
        Drawable drawable = this.saveGifState ? this.getDrawable() : null;
        Drawable background = this.saveGifState ? this.getBackground() : null;

        return new GifViewSavedState(super.onSaveInstanceState(), drawable, background);
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to be the GifViewSavedState built by onSaveInstanceState
        // above.
        GifViewSavedState ss = (GifViewSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        ss.restoreDrawable(this.getDrawable(), 0);
        ss.restoreDrawable(this.getBackground(), 1);
    }
}
