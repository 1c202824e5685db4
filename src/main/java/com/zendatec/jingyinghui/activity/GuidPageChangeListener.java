/*
 * Keeps GuidActivity's page indicator and background in step with the ViewPager. Each selected
 * page updates the three indicator dots. The activity's currentPage field remembers the last page,
 * so showBackground runs only on a real change. Scroll callbacks are ignored.
 */
package com.zendatec.jingyinghui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class GuidPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private GuidActivity activity;

	GuidPageChangeListener(GuidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
		switch (position) {
		case 0:
			activity.indicatorLayout.setVisibility(View.VISIBLE);
			activity.indicatorFirst.setImageResource(R.drawable.indicator_selected);
			activity.indicatorSecond.setImageResource(R.drawable.indicator_unselected);
			activity.indicatorThird.setImageResource(R.drawable.indicator_unselected);
			break;
		case 1:
			activity.indicatorLayout.setVisibility(View.VISIBLE);
			activity.indicatorFirst.setImageResource(R.drawable.indicator_unselected);
			activity.indicatorSecond.setImageResource(R.drawable.indicator_selected);
			activity.indicatorThird.setImageResource(R.drawable.indicator_unselected);
			break;
		// The third page hides the whole indicator row, so its dots keep their previous images.
		case 2:
			activity.indicatorLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Compare before assigning currentPage: moving from page 0 to 1 calls showBackground(1),
		// while selecting page 1 again does not.
		if (activity.currentPage != position) {
			activity.showBackground(position);
		}
		activity.currentPage = position;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
