/*
 * Parcelable creator that rebuilds GifAnimationMetaData through its Parcel constructor and
 * allocates typed arrays of the requested size during unparcelling.
 */
package com.alvotor.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class GifAnimationMetaDataCreator implements Parcelable.Creator<GifAnimationMetaData> {

    @Override
    public final GifAnimationMetaData createFromParcel(Parcel parcel) {
        return new GifAnimationMetaData(parcel);
    }

    @Override
    public final GifAnimationMetaData[] newArray(int size) {
        return new GifAnimationMetaData[size];
    }
}
