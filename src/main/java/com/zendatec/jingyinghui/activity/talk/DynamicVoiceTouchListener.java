/*
 * Drives press-and-hold voice recording on the record button. A press clears any leftover file,
 * remembers the button bounds and schedules recordRunnable after 200 ms. Moving outside those
 * bounds while the record panel shows switches to the cancel hint and clears recordSending.
 * Release or cancel unschedules both runnables, then either stops recording or re-enables the send
 * button, depending on recordCancelled.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class DynamicVoiceTouchListener implements View.OnTouchListener {
	private UserDynamicActivity activity;

	DynamicVoiceTouchListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// 录音按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 如果以前留存的文件没有删除，删除
			UserDynamicActivity.deleteLocalFile(activity.recordFilePath);

			// The bounds are in parent coordinates, matching the point rebuilt on move from
			// getLeft and getTop plus the event offset.
			activity.tempRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			activity.sendButton.setBackgroundResource(R.drawable.twitter_button_grey);
			activity.firstRecordPending = false;
			activity.timerHandler.removeCallbacks(activity.timerRunnable);
			activity.recordHandler.removeCallbacks(activity.recordRunnable);
			// Removing first keeps repeated presses from queuing two runnables; a release within
			// 200 ms unschedules it before it runs.
			activity.recordHandler.postDelayed(activity.recordRunnable, 200);
		}
		// 录音中移动
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 录音位置不在控件范围，提示取消录音
			if (activity.recordPanel.getVisibility() == View.VISIBLE) {
				// Example: bounds (100,50)-(300,130) with event x 250 give 350, past the right
				// edge, so the cancel hint shows.
				if (!activity.tempRect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
					activity.recordSending = false;
					activity.recordLayout.findViewById(R.id.heiman_zn_img).setVisibility(View.VISIBLE);
					activity.recordLayout.findViewById(R.id.send_record).setVisibility(View.GONE);

					activity.sendButton.setBackgroundResource(R.drawable.twitter_button_grey);
				} else {
					activity.recordSending = true;
					activity.recordLayout.findViewById(R.id.heiman_zn_img).setVisibility(View.GONE);
					activity.recordLayout.findViewById(R.id.send_record).setVisibility(View.VISIBLE);

					activity.sendButton.setBackgroundResource(R.drawable.twitter_button_grey);
				}
			}
		}
		// 关闭相关事件
		else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture stops the recording and discards it.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				activity.recordSending = false;
			}
			activity.firstRecordPending = false;
			activity.timerHandler.removeCallbacks(activity.timerRunnable);
			activity.recordHandler.removeCallbacks(activity.recordRunnable);

			activity.sendButton.setEnabled(false);
			activity.sendButton.setBackgroundResource(R.drawable.twitter_button_grey);

			// 发送录音
			if (activity.recordCancelled) {
				UserDynamicActivity.stopRecording(activity, activity.recordFilePath);
			} else {
				activity.sendButton.setEnabled(true);
			}
		}

		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
