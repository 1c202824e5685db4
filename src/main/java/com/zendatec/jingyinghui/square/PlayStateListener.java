/*
 * Player lifecycle callback for the list activity. On start and on finish, it sets the current
 * record's playState to 0 and redraws the adapter so that rows show the stopped state.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.LifecycleCallback;

final class PlayStateListener implements LifecycleCallback {
	private SquareListActivity activity;
	
	PlayStateListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
        if(activity.currentInfo != null) {
        	activity.currentInfo.playState = 0;
        }
        // The adapter stays null until the first page response creates it.
        if(activity.adapter != null) { activity.adapter.notifyDataSetChanged(); }
	}

	@Override
	public final void onFinish() {
        if(activity.currentInfo != null) {
        	activity.currentInfo.playState = 0;
        }
        if(activity.adapter != null) { activity.adapter.notifyDataSetChanged(); }
	}
}
