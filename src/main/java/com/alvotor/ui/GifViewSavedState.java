/*
 * View state holding one long array per drawable given. The entry is the decoder's saved state for
 * a GifDrawable and null for anything else. Parceling writes the count and then each array, and
 * the parcel constructor reads them back in the same order. restoreDrawable feeds a saved array
 * and the drawable's metadata back through its decoder.
 */
package com.alvotor.ui;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class GifViewSavedState extends View.BaseSavedState {

    private long[][] savedStates;

    GifViewSavedState(Parcelable superState, Drawable ... drawables) {
        super(superState);

        // The array length equals the number of drawables, so the valid indices for
        // restoreDrawable are 0 to count-1.
        savedStates = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                savedStates[i] = ((GifDrawable) drawable).decoder.getSavedState();
            } else {
                savedStates[i] = null;
            }
        }
    }

    // Entry point for the creator, which cannot reach the private constructor.
    GifViewSavedState(Parcel in, byte ignored) {
        this(in);
    }

    private GifViewSavedState(Parcel in) {
        super(in);

        // The count written first in writeToParcel must be read first here. Parcel turns a null
        // array written by writeLongArray back into null, so non-GIF entries stay null.
        savedStates = new long[in.readInt()][];
        for (int i = 0; i < savedStates.length; i++) {
            savedStates[i] = in.createLongArray();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(savedStates.length);
        for (long[] state : savedStates) {
            dest.writeLongArray(state);
        }
    }

    public static final Parcelable.Creator<GifViewSavedState> CREATOR =
            new GifViewSavedStateCreator();

    final void restoreDrawable(Drawable drawable, int index) {
        // index must be below the saved count. State is applied only if it was saved and the current
        // drawable is still a GifDrawable.
        if (savedStates[index] != null && drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.setState(gifDrawable.decoder.restoreSavedState(
                    savedStates[index], gifDrawable.metadata));
        }
    }
}
