/*
 * Handles the end of a voice upload started from UserDynamicActivity. On success the uploaded
 * content is sent as a voice reply, with the type given at construction; on failure only the
 * upload-failed toast is shown.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.UploadListener;
import com.selrelio.chat.common.tran.bean.TransferBean;

final class VoiceUploadCallback implements UploadListener{
	
	private UserDynamicActivity activity;
	private final int type;
	
	VoiceUploadCallback(UserDynamicActivity activity, int type){
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onUploadComplete(TransferBean result, boolean isError) {
		if (!isError)
        {
            // selectedItem is read when the upload finishes, not when it starts.
            UserDynamicActivity.sendVoiceReply(activity, activity.selectedItem.avatarUrl, result.getContent(), type);
        }
        else
        {
            JingYingHuiApplication.showToastById(R.string.upload_failed);
        }
	}
}
