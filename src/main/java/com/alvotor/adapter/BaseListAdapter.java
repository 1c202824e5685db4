/*
 * Base list adapter that tracks the MaskImageView rows it has handed out so their bitmaps can be
 * released together. As written, it reports no rows.
 */
package com.alvotor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvotor.ui.MaskImageView;

import java.util.HashSet;

public class BaseListAdapter extends BaseAdapter {
    /**
     * A set, so registering the same view twice keeps one entry.
     */
    private HashSet<MaskImageView> maskViews = new HashSet<MaskImageView>();
    public boolean maskEnabled = false;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Null is ignored, and a view is switched to recycling before it is tracked.
     */
    public final void addMaskView(MaskImageView maskView) {
        if (maskView != null) {
            maskView.enableRecycle();

            maskViews.add(maskView);
        }
    }

    public final void addImageView(MaskImageView maskView) {
        addMaskView(maskView);
    }

    public final void registerImageView(MaskImageView maskView) {
        addMaskView(maskView);
    }

    public final void resetMasks() {
        resetMasks(false);
    }

    /**
     * Releases each tracked view's bitmaps, passing clearCache through, then forgets every view,
     * so a later release needs the views registered again.
     */
    public final void resetMasks(boolean clearCache) {
        for (MaskImageView maskView : maskViews) {
            if (maskView != null) {
                maskView.releaseBitmaps(clearCache);
            }
        }
        maskViews.clear();
    }

    public final void setMaskEnabled(boolean enabled) {
        maskEnabled = enabled;
    }

    /**
     * Once the screen is gone, rows stop loading their pictures.
     */
    public final void setDestroyed(boolean destroyed) {
        // The destroyed flag is stored as maskEnabled.
        setMaskEnabled(destroyed);
    }
}
