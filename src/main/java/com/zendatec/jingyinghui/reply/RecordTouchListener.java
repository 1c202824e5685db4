/*
 * Press-and-hold handler for the record button. A press deletes the old clip and schedules
 * StartRecordRunnable 200 ms later. Each move checks the button bounds saved at the press to
 * decide whether releasing will send. A release stops the timers and, if the recorder has reported
 * onPlay, hands over to finishRecording.
 */
package com.zendatec.jingyinghui.reply;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class RecordTouchListener implements View.OnTouchListener {
	private PublishReplyActivity activity;
	RecordTouchListener(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
		    PublishReplyActivity.deleteLocalFile(activity.recordPath);
            // View edges are in parent coordinates, the same space used for the containment test
            // on moves.
            activity.buttonBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
            activity.isRecording = false;
			activity.uiHandler.removeCallbacks(activity.volumeTask);
			activity.timerHandler.removeCallbacks(activity.startRecordTask);
			// A release within 200 ms removes this task before it runs, so recordStarted stays
			// false and no recording happens.
			activity.timerHandler.postDelayed(activity.startRecordTask, 200);
        } 
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (activity.recordPanel.getVisibility() == View.VISIBLE) {
                // getX and getY are relative to the view, so adding its left and top converts them
                // to parent coordinates for the check.
                if (!activity.buttonBounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY())) {
                    activity.sendOnRelease = false;
                    activity.recordLayout.findViewById(R.id.recording_hint).setVisibility(View.VISIBLE);
                    activity.recordLayout.findViewById(R.id.recording_hint_cancel).setVisibility(View.GONE);
                    activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
                    
                } 
                else {
                    activity.sendOnRelease = true;
                    activity.recordLayout.findViewById(R.id.recording_hint).setVisibility(View.GONE);
                    activity.recordLayout.findViewById(R.id.recording_hint_cancel).setVisibility(View.VISIBLE);
                    activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
                }
            }
        } 
		else if (event.getAction() == 1) {
			activity.isRecording = false;
			activity.uiHandler.removeCallbacks(activity.volumeTask);
			activity.timerHandler.removeCallbacks(activity.startRecordTask);
			// The button stays disabled until finishRecording or the branch below enables it
			// again.
			activity.recordButton.setEnabled(false);
            activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
            if (activity.recordStarted) {
                PublishReplyActivity.finishRecording(activity, activity.recordPath);
			} 
            else {
				activity.recordButton.setEnabled(true);
			}
		}
		return false;
	}
}
