/*
 * Click handler for a voice row in the square list. It resets the tapped play view, then either
 * hands an entry that is already marked as loading to switchPlayback, or marks the entry as
 * loading and starts fetching its file.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PlayRecordView;

final class PlayClickListener implements View.OnClickListener {
	private SquareListActivity.SquareAdapter adapter;
	private final ReplyEntity info;

	PlayClickListener(SquareListActivity.SquareAdapter adapter, ReplyEntity info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
        // The tag is the PlayRecordView that getView stores on the play container; a null tag
        // skips the reset.
        PlayRecordView img = (PlayRecordView) v.getTag();
        if (null != img)
            img.setRecordState(0, true);
        // loadState is set to 1 just before a download starts and set back to 0 by
        // onVoiceResolved, so a tap while it is 1 goes to switchPlayback instead of starting a
        // second download.
        if(info.loadState == 1) {
            adapter.activity.switchPlayback(info);
        } else {
            info.loadState = 1;
            adapter.activity.playRecord(info);
        }
	}
}
