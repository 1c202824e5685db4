/*
 * Runs a download for the download screen as a Runnable. It fetches the message's content into the
 * save directory under the message's file name, stores the returned path on the message, and
 * reports the outcome to the screen's handler. On success it also saves the path through the
 * message DAO and broadcasts the updated message in a Parcelable extra named "msg".
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.protocol.EliteMsg;

/**
 * 下载任务
 *
 */
final class DownloadTask implements Runnable {
	
	DownloadFileActivity activity;
	
	DownloadTask(DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        EliteMsg eliteMsg = this.activity.eliteMsg;
        // Progress reaches the handler through DownloadProgressAdapter while downloadFile runs;
        // the returned path is written onto the shared message object.
        eliteMsg.filePath = activity.fileHelper.downloadFile(this.activity.eliteMsg.content, activity.saveDir, this.activity.eliteMsg.fileName, new DownloadProgressAdapter(this));
        
        // A null or empty path counts as failure: only code 2 is posted, and nothing is saved or
        // broadcast.
        if (TextUtils.isEmpty(this.activity.eliteMsg.filePath)) {
        	Message msg = activity.handler.obtainMessage();
        	msg.what = 2;
            activity.handler.sendMessage(msg);
        } else {
        	Message msg = activity.handler.obtainMessage();
        	// Code 0 is posted before the database update and the broadcast run, so the handler
        	// hears of completion first.
        	msg.what = 0;
            activity.handler.sendMessage(msg);
        	
            activity.messageDao.updateFilePath(activity.eliteMsg.id, activity.eliteMsg.filePath);
            
            Intent updateDownloadStausIntent = new Intent("com.zendatec.jingyinghui.message.UPDATE_DOWNLAOD_FILE_STAUS_ACTION");
            Bundle updateBundle = new Bundle();
            updateBundle.putParcelable("msg", activity.eliteMsg);
            updateDownloadStausIntent.putExtras(updateBundle);
            activity.sendBroadcast(updateDownloadStausIntent);
        }
	}
}
