/*
 * Keeps the emoji pager's page indicator in step with the selected page; the scroll-progress and
 * scroll-state callbacks are required by the interface but do nothing here.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.support.v4.view.ViewPager;

final class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private UserDynamicActivity activity;

	DynamicPageChangeListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 选中页面后更新指示
	@Override
	public void onPageSelected(int position) {
		UserDynamicActivity.updatePageIndicator(activity, position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
