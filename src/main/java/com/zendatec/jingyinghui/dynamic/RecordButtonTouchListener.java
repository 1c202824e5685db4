/*
 * Drives press-to-record on the record button. On down it clears any old file, stores the button's
 * bounds and posts the load runnable after 200 ms. On move, while the record mask is visible, it
 * sets recordStarted and the cancel hints by whether the finger is inside those bounds. On up it
 * drops pending runnables, disables the button, and then either stops recording or enables the
 * button again, depending on cancelRecording.
 */
package com.zendatec.jingyinghui.dynamic;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class RecordButtonTouchListener implements View.OnTouchListener {
	private DynamicActivity activity;

	RecordButtonTouchListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Deleting first means a leftover file from an earlier press does not remain at
			// recordPath.
			DynamicActivity.deleteFileIfExists(activity.recordPath);
			activity.touchRect = new Rect(v.getLeft(), v.getTop(),
					v.getRight(), v.getBottom());
			activity.recordButton
					.setBackgroundResource(R.drawable.record_button);
			activity.idle = false;
			activity.animationHandler
					.removeCallbacks(activity.animationRunnable);
			activity.loadHandler
					.removeCallbacks(activity.loadRunnable);
			// Both callbacks are removed before posting, so repeated presses leave only one
			// pending loadRunnable.
			activity.loadHandler.postDelayed(
					activity.loadRunnable, 200);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (activity.recordMask.getVisibility() == View.VISIBLE) {
				int left = v.getLeft();
				int top = v.getTop();
				// The touch point is moved into the same parent coordinates as touchRect.
				int x = left + (int) event.getX();
				int y = top + (int) event.getY();
				// A button at left 20 and top 500 with a touch at (30, -15) gives (50, 485), which
				// is above the rect and so outside it.
				if (!activity.touchRect.contains(x, y)) {
					// Outside the bounds recordStarted is false, inside it is true.
					activity.recordStarted = false;
					activity.recordLayout.findViewById(
							R.id.layout_cancel).setVisibility(
							View.VISIBLE);
					activity.recordLayout.findViewById(
							R.id.layout_cancel_confirm)
							.setVisibility(View.GONE);
					activity.recordButton
							.setBackgroundResource(R.drawable.record_button);
				} else {
					activity.recordStarted = true;
					activity.recordLayout.findViewById(
							R.id.layout_cancel).setVisibility(View.GONE);
					activity.recordLayout.findViewById(
							R.id.layout_cancel_confirm)
							.setVisibility(View.VISIBLE);
					activity.recordButton
							.setBackgroundResource(R.drawable.record_button);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.idle = false;
			activity.animationHandler
					.removeCallbacks(activity.animationRunnable);
			activity.loadHandler
					.removeCallbacks(activity.loadRunnable);
			activity.recordButton.setEnabled(false);
			activity.recordButton
					.setBackgroundResource(R.drawable.record_button);
			if (activity.cancelRecording) {
				DynamicActivity.stopRecording(activity, activity.recordPath);
			} else {
				activity.recordButton.setEnabled(true);
			}
		}
		return false;
	}
}
