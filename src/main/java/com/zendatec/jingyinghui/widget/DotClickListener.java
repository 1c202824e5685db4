package com.zendatec.jingyinghui.widget;

import android.view.View;

/**
 * Moves the pager to the page of the clicked dot.
 */
final class DotClickListener implements View.OnClickListener {

    /** The owner. */
    private RotaryPhotoBanner owner;

    /**
     * Instantiates a new dot click listener.
     *
     * @param owner the owner
     */
    DotClickListener(RotaryPhotoBanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be the Integer page index set in createView().
        int itemIndex = (Integer) view.getTag();
        if (itemIndex >= 0 && itemIndex <= owner.adapter.getCount())
            owner.viewPager.setCurrentItem(itemIndex);
    }
}
