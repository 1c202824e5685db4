/*
 * Background job that downloads a reply's voice clip, named by reply.content, as an amr file and
 * reports the outcome to the activity's messageHandler with the reply attached.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class VoiceDownloadTask implements Runnable {
    private DynamicActivity activity;
    private final ReplyEntity reply;

    VoiceDownloadTask(DynamicActivity dynamicActivity, ReplyEntity replyEntity) {
        this.activity = dynamicActivity;
        this.reply = replyEntity;
    }

    // Reports 0 to the handler when the voice file was fetched, 1 when it was not.
    @Override
    public final void run() {
        String result = this.activity.fileHelper.downloadFile(this.reply.content, "amr", null, null);
        Message msg = this.activity.messageHandler.obtainMessage();
        msg.obj = this.reply;
        // An empty or null path means the download failed; localPath then stays as it was.
        if (TextUtils.isEmpty(result)) {
            msg.what = 1;
        } else {
            // The local path is stored on the reply only on success, before the message is sent.
            this.reply.localPath = result;
            msg.what = 0;
        }
        this.activity.messageHandler.sendMessage(msg);
    }
}
