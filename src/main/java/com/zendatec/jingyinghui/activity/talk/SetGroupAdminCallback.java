/*
 * Handles the reply to a set-admin request for SetGroupManagerActivity. Every outcome posts
 * message 0 to the activity handler and shows a toast. A parsed result also closes the screen,
 * returning the new admin ids when they are present.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.chat.SetChatAdminRequest;

final class SetGroupAdminCallback implements ModelStatusCallback {
    private SetGroupManagerActivity activity;

    SetGroupAdminCallback(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        // On failure the screen stays open and shows whatever text arrived as msg.
        activity.handler.sendEmptyMessage(0);
        JingYingHuiApplication.showToast(msg);
    }

    @Override
    public final void onModelResult(ApiRequest req, boolean isCache, String cacheKey) {
        SetChatAdminRequest.SetChatAdminResult result = (SetChatAdminRequest.SetChatAdminResult) ((SetChatAdminRequest) req)
                .getResult();
        activity.handler.sendEmptyMessage(0);
        // A null result leaves the screen open, with only message 0 sent.
        if (result != null) {
            JingYingHuiApplication.showToast(result.message);
            if (!TextUtils.isEmpty(result.adminIds)) {
                Intent data = new Intent();
                data.putExtra("admin_cust_ids", result.adminIds);
                // An empty or null adminIds finishes the screen without calling setResult here.
                activity.setResult(Activity.RESULT_OK, data);
            }
            activity.finish();
        }
    }
}
