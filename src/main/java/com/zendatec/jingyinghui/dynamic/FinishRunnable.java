/*
 * Finishes the given activity when run, letting the close be posted to a handler.
 */
package com.zendatec.jingyinghui.dynamic;

final class FinishRunnable implements Runnable
{
  private DynamicActivity activity;

  FinishRunnable(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.finish();
  }
}
