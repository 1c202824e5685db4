/*
 * Self-repeating 200 ms tick on the activity's timerHandler that, while recordCancelled is true,
 * maps the recorder's peak amplitude to an index from 0 to 4 in levelIcons.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.media.AudioRecorder;

final class RecordTimerRunnable implements Runnable {
    private UserDynamicActivity activity;

    RecordTimerRunnable(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.recordCancelled) {
            int amplitude = AudioRecorder.getInstance().getMaxAmplitude();
            // A zero reading leaves the icon unchanged.
            if (amplitude != 0) {
                // Integer division buckets amplitude by 5000 and the cap is 4: 12000 gives 2,
                // 30000 gives 6 and then 4, and any nonzero value under 5000 gives 0.
                int micLevel = amplitude / 5000;
                if (micLevel > 4) {
                    micLevel = 4;
                }
                this.activity.recordIcon.setImageResource(UserDynamicActivity.levelIcons[micLevel]);
            }
        }
        // Reposts itself every time, so it must be removed from timerHandler to stop.
        this.activity.timerHandler.postDelayed(this, 200L);
    }
}
