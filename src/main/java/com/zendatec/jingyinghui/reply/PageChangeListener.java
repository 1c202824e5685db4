/*
 * Keeps the reply screen's page indicator in step with a ViewPager. Each newly selected page index
 * is handed to the activity's static updatePageIndicator, and the scroll-state and scroll-offset
 * callbacks do nothing.
 */
package com.zendatec.jingyinghui.reply;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private PublishReplyActivity activity = null;

    PageChangeListener(PublishReplyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int index) {
        PublishReplyActivity.updatePageIndicator(this.activity, index);
    }
}
