package com.zendatec.jingyinghui.zxing;

import android.media.MediaPlayer;

/**
 * When the beep has finished playing, rewind to queue up another one.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		// Rewinding to 0 lets the next start() replay the beep without calling prepare again.
		mediaPlayer.seekTo(0);
	}
}
