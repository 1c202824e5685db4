/*
 * Polls the recorder every 200 ms and shows one of five volume icons while recordStarted is set.
 */
package com.zendatec.jingyinghui.reply;

import com.alvotor.media.AudioRecorder;

final class VolumeUpdateRunnable implements Runnable {
	private PublishReplyActivity activity;
	VolumeUpdateRunnable(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		int volumeId = 0;//ed_v6
		if(activity.recordStarted)
		{
			int _volume = AudioRecorder.getInstance().getMaxAmplitude();
        	if(_volume != 0)
        	{
        		// Amplitude is divided by 5000 and capped at 4, so 12000 gives index 2; an
        		// amplitude of zero leaves the icon unchanged.
        		volumeId = _volume / 5000;
        		if(volumeId > 4)
        			volumeId = 4;
        		activity.volumeImage.setImageResource(PublishReplyActivity.volumeIcons[volumeId]);
        	}
		}
        activity.uiHandler.postDelayed(this, 200);
	}
}
