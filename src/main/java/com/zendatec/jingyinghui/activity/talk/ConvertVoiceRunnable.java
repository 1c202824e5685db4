/*
 * Runs FileHelper.downloadFile for the reply's content as an amr file, then posts one message to
 * the activity's callbackHandler with the reply as obj.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Downloads the voice file off the main thread and reports back through callbackHandler.
 */
final class ConvertVoiceRunnable implements Runnable {
    private UserDynamicActivity activity;
    private final ReplyEntity item;

    ConvertVoiceRunnable(UserDynamicActivity act, ReplyEntity item) {
        this.activity = act;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String audioFile = FileHelper.downloadFile(this.item.content, "amr", null, null);
        Message message = this.activity.callbackHandler.obtainMessage();
        message.obj = this.item;
        // what is 1 when no path came back and 0 when a file was saved; localPath is set only in
        // the second case, so the handler can read it from obj.
        if (TextUtils.isEmpty(audioFile)) {
            message.what = 1;
        } else {
            this.item.localPath = audioFile;
            message.what = 0;
        }
        this.activity.callbackHandler.sendMessage(message);
    }
}
