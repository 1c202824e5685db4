/*
 * Turns a picked GIF resource into a category "16" chat message whose content is the GIF file
 * name, and sends it through the chat activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;

import com.zendatec.jingyinghui.emoji.CoverResources;
import com.zendatec.jingyinghui.emoji.DataCallback;
import com.zendatec.jingyinghui.protocol.EliteMsg;

final class ResourceSelectListener implements DataCallback {
    private MessageListActivity activity;

    ResourceSelectListener(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void onData(CoverResources coverResources) {
        EliteMsg msg = new EliteMsg();
        msg.category = "16";
        // The resource's entry name is mapped by gifFileName to the name that gets sent.
        String fileName = this.activity.getResources().getResourceEntryName(coverResources.index);
        fileName = MessageListActivity.gifFileName(fileName);
        // An empty mapped name sends nothing, so the pick is silently dropped.
        if (!TextUtils.isEmpty(fileName)) {
            msg.content = fileName;
            this.activity.sendMessage(msg, null);
        }
    }
}
