/*
 * Resends a message after the user confirms. It dismisses the dialog, copies the sending fields of
 * the activity's forwardMsg into a new EliteMsg, and passes that message to sendMessage, with or
 * without file bytes. Only the eight listed fields are copied; every other field keeps the new
 * object's defaults.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.protocol.EliteMsg;

import java.io.File;
import java.io.IOException;

final class ResendDialogListener implements DialogInterface.OnClickListener {
    private MessageListActivity activity;

    ResendDialogListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                           int which) {
        dialog.dismiss();

        byte[] data = null;

        EliteMsg targetMessage = new EliteMsg();
        targetMessage.fileName = activity.forwardMsg.fileName;
        targetMessage.category = activity.forwardMsg.category;
        targetMessage.content = activity.forwardMsg.content;
        targetMessage.filePath = activity.forwardMsg.filePath;
        targetMessage.width = activity.forwardMsg.width;
        targetMessage.height = activity.forwardMsg.height;
        targetMessage.durationTime = activity.forwardMsg.durationTime;
        targetMessage.fileSize = activity.forwardMsg.fileSize;

        // no uploaded content yet: send the local file's bytes
        if (TextUtils.isEmpty(targetMessage.content)) {
            if (!TextUtils.isEmpty(targetMessage.filePath)) {
                File uploadFile = new File(targetMessage.filePath);
                try {
                    data = AppUtils.readFileFully(uploadFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        activity.sendMessage(targetMessage, data);

    }
}
