/*
 * Applies recorder state changes to the activity through its LoadRunnable owner. onPlay resets the
 * timer display to 00 : 00 via message 8, starts the level animation and the record thread, and
 * stores the start time. onPause and onStop act only while cancelRecording is set. Both restore
 * the record button and call stopRecording: onPause passes recordPath and shows a toast, onStop
 * passes an empty path.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.PlaybackCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class RecordStateCallback
  implements PlaybackCallback
{
  private LoadRunnable owner;

  RecordStateCallback(LoadRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onPause()
  {
    if (this.owner.activity.cancelRecording)
    {
      JingYingHuiApplication.showToastById(R.string.stop_recording);
      this.owner.activity.recordButton.setBackgroundResource(R.drawable.btn_recordplay_nl);
      DynamicActivity.stopRecording(this.owner.activity, this.owner.activity.recordPath);
    }
  }

  @Override
  public final void onStop()
  {
    if (this.owner.activity.cancelRecording)
    {
      this.owner.activity.recordButton.setBackgroundResource(R.drawable.btn_recordplay_nl);
      this.owner.activity.recordStarted = false;
      DynamicActivity.stopRecording(this.owner.activity, "");
    }
  }

  @Override
  public final void onPlay()
  {
    this.owner.activity.recordMask.setVisibility(View.VISIBLE);
    this.owner.activity.recordLayout.findViewById(R.id.microphone).setVisibility(View.GONE);
    this.owner.activity.recordLayout.findViewById(R.id.volume).setVisibility(View.VISIBLE);
    this.owner.activity.animationHandler.postDelayed(this.owner.activity.animationRunnable, 200L);
    Message message = this.owner.activity.messageHandler2.obtainMessage();
    message.what = 8;
    message.obj = "00 : 00";
    this.owner.activity.messageHandler2.sendMessage(message);
    // The counters are reset on every play, so each recording's display starts from zero.
    this.owner.activity.minutes = 0;
    this.owner.activity.seconds = 0;
    DynamicActivity.markRecordingCancelled(this.owner.activity);
    this.owner.activity.recordStarted = true;
    // Stored in whole seconds since the epoch, truncated by the division by 1000.
    this.owner.activity.recordStartTime = (System.currentTimeMillis() / 1000L);
    this.owner.activity.idle = true;
    DynamicActivity.startRecordThread(this.owner.activity);
  }
}
