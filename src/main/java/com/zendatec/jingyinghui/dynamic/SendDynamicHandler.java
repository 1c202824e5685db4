/*
 * Carries out the send screen's work by message code: 0 rebuilds the photo grid, 1 submits the
 * dynamic, and 4 enables send again and hides the loading view.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SendDynamicHandler extends Handler {

	private SendDynamicActivity sendActivity;

	SendDynamicHandler(SendDynamicActivity sendActivity) {
		this.sendActivity = sendActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			sendActivity.refreshPhotoGrid();
			break;
		}
		case 1: {
			sendActivity.submitDynamic();
			break;
		}
		case 4: {
			sendActivity.sendButton.setEnabled(true);

			// loadingView may be null, in which case only the button is restored.
			if (sendActivity.loadingView != null) {
				sendActivity.loadingView.setVisibility(View.GONE);
			}
			break;
		}
		}
	}
}
