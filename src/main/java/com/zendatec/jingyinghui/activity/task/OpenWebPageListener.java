/*
 * Opens the loaded task's link in WebViewActivity, passing it through CommonUtils.withHttpPrefix
 * as the url extra; taps while task is still null do nothing.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.activity.WebViewActivity;

final class OpenWebPageListener implements View.OnClickListener {
    private TaskDetailActivity activity;

    OpenWebPageListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.task != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", CommonUtils.withHttpPrefix(activity.task.url));
            activity.startActivity(intent);
        }
    }
}
