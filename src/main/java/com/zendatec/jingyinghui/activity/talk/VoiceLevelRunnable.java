/*
 * Polls the recorder's amplitude every 200 ms while recording and picks a level icon from
 * amplitude divided by 5000, capped at 4; for example, 12000 gives index 2. An amplitude of 0
 * leaves the icon unchanged. The task reposts itself whether or not recording is in progress.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.media.AudioRecorder;

final class VoiceLevelRunnable implements Runnable {
    private MessageListActivity activity;

    VoiceLevelRunnable(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.voiceInProgress) {
            int volume = AudioRecorder.getInstance().getMaxAmplitude();
            if (volume != 0) {
                int index = volume / 5000;
                if (index > 4) {
                    index = 4;
                }

                activity.recordingIcon.setImageResource(MessageListActivity.emojiIcons[index]);
            }
        }
        activity.voiceHandler.postDelayed(this, 200);
    }
}
