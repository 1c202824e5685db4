package com.zendatec.jingyinghui.widget;

import android.support.v4.view.ViewPager;

import com.zendatec.jingyinghui.R;

/**
 * Highlights the dot of the selected page and restarts the auto scroll delay.
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	
	/** The owner. */
	private RotaryPhotoBanner owner;
	
	/**
	 * Instantiates a new banner page change listener.
	 *
	 * @param owner the owner
	 */
	BannerPageChangeListener(RotaryPhotoBanner owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int page) {
		// If this runs for a banner with one photo, dots is null and this loop throws.
		for (int i = 0; i < owner.dots.length; i++) {
            if (page == i) {
                owner.dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                owner.dots[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
        // Each page change resets the auto-scroll timer, so a manual swipe gets the full delay
        // again.
        owner.autoScrollHandler.removeCallbacks(owner.autoScrollTask);
        owner.autoScrollHandler.postDelayed(owner.autoScrollTask, owner.scrollDelay);
	}
}
