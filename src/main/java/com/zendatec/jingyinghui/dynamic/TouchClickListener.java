/*
 * Any touch while inputFocused is set clicks the emoji toggle, which closes the panel and shows
 * the keyboard. Returning false lets the view handle the touch normally.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.MotionEvent;
import android.view.View;

final class TouchClickListener implements View.OnTouchListener
{
  private DynamicActivity activity;

  TouchClickListener(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if (this.activity.inputFocused)
    {
      this.activity.emojiToggle.performClick();
    }
    return false;
  }
}
