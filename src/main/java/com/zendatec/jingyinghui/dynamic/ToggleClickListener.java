/*
 * Toggles between the emoji panel and the soft keyboard, based on inputFocused.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Handler;
import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
  DynamicActivity activity;

  ToggleClickListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    if (!this.activity.inputFocused)
    {
      this.activity.hideKeyboard();
      // Showing is deferred 300 ms after hideKeyboard; ShowPagerRunnable then sets inputFocused.
      new Handler().postDelayed(new ShowPagerRunnable(this), 300L);
      return;
    }
    this.activity.inputFocused = false;
    // 8 is View.GONE, and the 0 used by ShowPagerRunnable is View.VISIBLE.
    this.activity.emojiPanel.setVisibility(8);
    DynamicActivity.showKeyboard(this.activity);
  }
}
