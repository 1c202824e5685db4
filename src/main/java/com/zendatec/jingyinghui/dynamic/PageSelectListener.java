package com.zendatec.jingyinghui.dynamic;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selection to the activity; scroll events are not used.
 */
final class PageSelectListener
  implements ViewPager.OnPageChangeListener
{
  private DynamicActivity activity;

  PageSelectListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    DynamicActivity.updatePageIndicator(this.activity, paramInt);
  }
}
