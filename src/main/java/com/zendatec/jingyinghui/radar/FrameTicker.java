/*
 * Advances the radar animation one frame per run and reschedules itself on the activity's handler.
 */
package com.zendatec.jingyinghui.radar;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

final class FrameTicker implements Runnable {
	private RadarActivity activity;

	FrameTicker(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The delay depends on the index before it is incremented: frames 2, 4 and 6 stay 100 ms,
		// and frames 3, 5 and 7 stay 50 ms.
		if (activity.frameIndex == 1 || activity.frameIndex == 3 || activity.frameIndex == 5 || activity.frameIndex == 7) {
			activity.frameDelay = 100;
		} else {
			activity.frameDelay = 50;
		}
		activity.frameIndex++;
		if (activity.currentBitmap != null && !activity.currentBitmap.isRecycled()) {
			activity.currentBitmap.recycle();
		}
		try {
			InputStream open = activity.assets.open(activity.framePrefix + activity.frameIndex + ".png");
			activity.currentBitmap = BitmapFactory.decodeStream(open);
			open.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (activity.currentBitmap != null) {
			activity.radarImage.setImageBitmap(activity.currentBitmap);
		}
		// The index resets once frame 7 is shown, so frames 2 to 7 loop and frame 1 appears only
		// from onCreate.
		if (activity.frameIndex == 7) {
			activity.frameIndex = 1;
		}
		activity.handler.postDelayed(activity.frameTicker, activity.frameDelay);
	}
}
