/*
 * Receives the result of a set-favorite request made while collecting a chat message. A level of
 * 2000 is the only result treated as success. Success copies two result fields onto the adapter,
 * records the message through recordShare, and shows a toast. Failure shows the server label, or a
 * default failure string when there is no label.
 */
package com.zendatec.jingyinghui.adapter;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.mycollect.SetFavoriteRequest;
import com.zendatec.jingyinghui.protocol.EliteMsg;

final class ResultCallback implements ModelStatusCallback {
	ResultCallback(ChatMessageAdapter owner, EliteMsg msg) {
		this.adapter = owner;
		this.msg = msg;
	}

	private final EliteMsg msg;
	private ChatMessageAdapter adapter;

	@Override
	public final void onModelResult(ApiRequest request, boolean success, String info) {
		// The request must be a SetFavoriteRequest. A null result produces no toast at all.
		SetFavoriteRequest.FavoriteResult r = (SetFavoriteRequest.FavoriteResult) ((SetFavoriteRequest) request).getResult();

		if (r != null) {
			if (r.level == 2000) {
				// Result fields go into the adapter's userId and sessionId before recordShare(msg)
				// runs, so that call sees the new values.
				adapter.userId = r.favoriteId;
				adapter.sessionId = r.creationDate;
				adapter.recordShare(msg);

				if (r.label != null) {
					JingYingHuiApplication.showToast(r.label);
				} else {
					JingYingHuiApplication.showToastById(R.string.finish_collect);
				}
			} else {
				if (r.label != null) {
					JingYingHuiApplication.showToast(r.label);
				} else {
					JingYingHuiApplication.showToastById(R.string.Collect_failed);
				}
			}
		}
	}

	@Override
	public final void onStatus(boolean success, String info) {
		// Every status callback shows the failure toast, whatever the success flag says.
		JingYingHuiApplication.showToastById(R.string.Collect_failed);
	}
}
