package com.alvotor.ui;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * GifDrawable of a GIF kept in the app's assets.
 */
public class GifAnimationDrawable extends GifDrawable {

    /** Throws IOException when the asset is missing or is no GIF. */
    public GifAnimationDrawable(AssetManager assets, String assetName) throws IOException {
        // A missing asset throws from assets.open, before GifDrawable is built.
        super(assets.open(assetName));
    }
}
