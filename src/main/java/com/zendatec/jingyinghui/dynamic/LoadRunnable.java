/*
 * Starts recording to the activity's recordPath, registering a RecordStateCallback that reaches
 * the activity through this runnable.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.media.AudioRecorder;

final class LoadRunnable implements Runnable
{
  DynamicActivity activity;

  LoadRunnable(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    AudioRecorder.getInstance().setListener(new RecordStateCallback(this)).startRecording(this.activity.recordPath);
  }
}
