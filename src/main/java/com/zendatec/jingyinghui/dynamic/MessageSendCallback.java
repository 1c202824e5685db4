/*
 * Continues a voice reply once its audio upload ends: the uploaded content is sent as a reply with
 * the selected feed's avatarUrl and the stored value, or a failure toast is shown.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.UploadListener;
import com.selrelio.chat.common.tran.bean.TransferBean;

final class MessageSendCallback implements UploadListener {
    private DynamicActivity activity;
    private final int position;

    MessageSendCallback(DynamicActivity dynamicActivity, int duration) {
        this.activity = dynamicActivity;
        // Despite the name, this holds the duration passed in, forwarded unchanged to
        // sendVoiceReply.
        this.position = duration;
    }

    @Override
    public final void onUploadComplete(TransferBean transferBean, boolean isFinish) {
        if (!isFinish) {
            DynamicActivity.sendVoiceReply(this.activity, this.activity.selectedFeed.avatarUrl, transferBean.getContent(), this.position);
        } else {
            JingYingHuiApplication.showToastById(R.string.reply_send_failure);
        }
    }
}
