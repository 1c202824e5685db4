/*
 * Handles the reply to the ClearNoticeRequest sent by DeleteSquareDialogListener, reaching the
 * list screen through that listener's activity field. Code 2000 hides the list and its footer. Any
 * other parsed result toasts the server's label, and a null result shows nothing. A transport
 * failure toasts the generic request-failed text unless the screen is finishing.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.notice.ClearNoticeRequest;

final class DeleteSquareCallback implements ModelStatusCallback {

	private DeleteSquareDialogListener parent;

	DeleteSquareCallback(DeleteSquareDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			final String tag) {
		ClearNoticeRequest.ClearNoticeResult result = (ClearNoticeRequest.ClearNoticeResult) ((ClearNoticeRequest) request)
				.getResult();
		if ((result == null) || (result.level != 2000)) {
			if (result != null)
				JingYingHuiApplication.showToast(result.label);
		} else {
			this.parent.activity.listView.setVisibility(View.GONE);
			this.parent.activity.footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onStatus(boolean complete, final String tag) {
		if (this.parent.activity.isFinishing())
			return;

		JingYingHuiApplication.showToastById(R.string.request_failed);
	}
}
