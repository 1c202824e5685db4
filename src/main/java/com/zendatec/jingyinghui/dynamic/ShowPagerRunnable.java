/*
 * Runs after ToggleClickListener's delay: sets inputFocused, shows the emoji panel and syncs the
 * page indicator to the pager's current page.
 */
package com.zendatec.jingyinghui.dynamic;

final class ShowPagerRunnable implements Runnable
{
  private ToggleClickListener owner;

  ShowPagerRunnable(ToggleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.activity.inputFocused = true;
    this.owner.activity.emojiPanel.setVisibility(0);
    DynamicActivity.updatePageIndicator(this.owner.activity, this.owner.activity.emojiPager.getCurrentItem());
  }
}
