/*
 * Forwards ViewPager page selections to DynamicActivity.updatePageIndicator with the selected
 * index; scroll and scroll-state events are ignored.
 */
package com.zendatec.jingyinghui.dynamic;

import android.support.v4.view.ViewPager;

final class PageSelectListener
  implements ViewPager.OnPageChangeListener
{
  private DynamicActivity activity;

  PageSelectListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Receives the new page index, the same kind of value ShowPagerRunnable passes from
    // getCurrentItem when the panel opens.
    DynamicActivity.updatePageIndicator(this.activity, position);
  }
}
