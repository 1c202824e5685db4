/*
 * Polls the recorder's amplitude every 200 ms and, while the activity's cancelRecording flag is
 * set, shows a matching level image on its record icon.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.media.AudioRecorder;

final class AnimationRunnable implements Runnable
{
  private DynamicActivity activity;

  AnimationRunnable(DynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.cancelRecording)
    {
      int amplitude = AudioRecorder.getInstance().getMaxAmplitude();
      if (amplitude != 0)
      {
        // map the amplitude to one of five level images
        int level = amplitude / 5000;
        if (level > 4)
          level = 4;
        this.activity.recordIcon.setImageResource(DynamicActivity.ICON_IDS[level]);
      }
    }
    this.activity.animationHandler.postDelayed(this, 200L);
  }
}
