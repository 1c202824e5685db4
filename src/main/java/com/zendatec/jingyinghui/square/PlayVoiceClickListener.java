/*
 * Plays a voice reply on click. It resets any view already marked as playing, records this view as
 * the activity's playing view, then plays the clip if playState is 1 or else sets the flag and
 * starts a download.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PlayRecordView;

final class PlayVoiceClickListener implements View.OnClickListener {
	private MySquareDetailActivity.SquareAdapter adapter;
	
	private final PlayRecordView view;
	private final ReplyEntity entity;
	
	PlayVoiceClickListener(MySquareDetailActivity.SquareAdapter adapter, PlayRecordView view, ReplyEntity entity) {
		this.adapter = adapter;
		this.view = view;
		this.entity = entity;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.adapter.activity.playingView != null) {
			// Resetting the previous view first means only one row shows a playing state.
			this.adapter.activity.playingView.setRecordState(0, true);
		}
		this.adapter.activity.playingView = this.view;
		if (this.entity.playState == 1) {
			this.adapter.playRecord(this.entity);
		} else {
			// The flag is set before the download, so a later click goes straight to playRecord.
			this.entity.playState = 1;
			this.adapter.downloadRecord(this.entity);
		}
	}
}
