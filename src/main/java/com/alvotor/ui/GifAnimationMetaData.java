/*
 * Carries a GIF's width, height, frame count and duration, copied from a GifDecoder, through a
 * Parcel.
 */
package com.alvotor.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Size, frame count and loop time of a decoded GIF.
 */
public class GifAnimationMetaData implements Parcelable {

    final int width;
    final int height;
    final int frameCount;
    final int duration;

    GifAnimationMetaData(GifDecoder decoder) {
        width = decoder.width;
        height = decoder.height;
        frameCount = decoder.frameCount;
        duration = decoder.duration;
    }

    /**
     * Must read the ints in the order writeToParcel writes them: width, height, frameCount,
     * duration.
     */
    GifAnimationMetaData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        frameCount = in.readInt();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameCount);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GifAnimationMetaData> CREATOR = new GifAnimationMetaDataCreator();
}
