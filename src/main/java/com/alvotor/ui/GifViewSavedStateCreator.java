/*
 * Parcelable creator that rebuilds GifViewSavedState through its two-argument constructor, passing
 * byte 0 as the second argument, and allocates arrays of the requested size.
 */
package com.alvotor.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class GifViewSavedStateCreator implements Parcelable.Creator<GifViewSavedState> {

    @Override
    public final GifViewSavedState createFromParcel(Parcel parcel) {
        return new GifViewSavedState(parcel, (byte) 0);
    }

    @Override
    public final GifViewSavedState[] newArray(int size) {
        return new GifViewSavedState[size];
    }
}
