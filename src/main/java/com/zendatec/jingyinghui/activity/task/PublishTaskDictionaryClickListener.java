/*
 * Opens DictionaryActivity with type job_type_radio and waits for a result; request code 2
 * identifies this reply when the result comes back to the activity.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.DictionaryActivity;

final class PublishTaskDictionaryClickListener implements View.OnClickListener {
    private PublishTaskActivity activity;

    PublishTaskDictionaryClickListener(PublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, DictionaryActivity.class);
        intent.putExtra("type", "job_type_radio");
        activity.startActivityForResult(intent, 2);
    }
}
