/*
 * Keeps the tab bar in step with the pager: when a swipe settles on a page, the tab at that
 * position is selected, and scroll events are ignored.
 */
package com.zendatec.jingyinghui.activity;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private TabMenuActivity activity;
	
	TabPageChangeListener(TabMenuActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onPageScrollStateChanged(int state) {
        //开始切换
    }
    
    @Override
    public final void onPageScrolled(int position, float percent, int offset) {
    }
    
    @Override
    public final void onPageSelected(int position) {
        //切换完毕
    	this.activity.selectTab(position);
    }
}
