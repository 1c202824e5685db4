/*
 * Click handler that opens DictionaryActivity with type "school2", which gives it the school
 * title, and starts it for a result under request code 8.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class SchoolPickClickListener implements View.OnClickListener {
    private ApplyAssistantActivity activity;
    SchoolPickClickListener(ApplyAssistantActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        final Intent intent = new Intent(this.activity, DictionaryActivity.class);
        intent.putExtra("type", "school2");
        activity.startActivityForResult(intent, 8);
    }
}
