/*
 * Completes a voice reply after its upload: on success, the uploaded content string is sent
 * through sendReply as type 2 with the clip length; on failure, only a toast is shown.
 */
package com.zendatec.jingyinghui.reply;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.UploadListener;
import com.selrelio.chat.common.tran.bean.TransferBean;

final class UploadCallback implements UploadListener {
	private final int recordTime;
	private PublishReplyActivity activity;
	UploadCallback(PublishReplyActivity activity, int recordTime) {
		this.activity=activity;
		this.recordTime=recordTime;
	}
	
	@Override
	public final void onUploadComplete(TransferBean messageBean, boolean uploadFail) {
		int typeId;
		String filePath;
		if (!uploadFail) {
		    typeId=2;
			filePath = messageBean.getContent();
			// anonymousFlag is read at upload completion, not when recording began.
			PublishReplyActivity.sendReply(activity, activity.infoId, filePath, typeId, recordTime, activity.anonymousFlag);
		}
		else {
			JingYingHuiApplication.showToastById(R.string.hint_record_upload_fail);
		}
	}
}
