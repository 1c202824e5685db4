/*
 * Runs list-screen UI updates on the handler's looper, chosen by message code. Codes 0 and 1 pass
 * the message's ReplyEntity to onVoiceResolved with true and false respectively. Code 2 hides the
 * loading view and sets noti_tv to the error_net_p1 string, but only while loadingView is not
 * null.
 */
package com.zendatec.jingyinghui.square;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.ReplyEntity;

final class SquareHandler extends Handler {

	private SquareListActivity activity;
	
	SquareHandler(SquareListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			SquareListActivity.onVoiceResolved(this.activity, (ReplyEntity) msg.obj, true);
		} else if (msg.what == 1) {
			SquareListActivity.onVoiceResolved(this.activity, (ReplyEntity) msg.obj, false);
		} else if (msg.what == 2) {
			if (this.activity.loadingView != null) {
				this.activity.loadingView.setVisibility(View.GONE);
				((TextView) activity.findViewById(R.id.noti_tv)).setText(activity.getResources().getString(R.string.error_net_p1));
			}
		}
	}
}
