/*
 * Opens the publish screen for the square module, a normal post for choice 0 and a link post for
 * any other choice. Both intents carry the same broadcast action and module id and start with
 * request code 2.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.constants.Codes;

final class PublishChoiceListener implements IndexSelectListener {
    private DynamicActivity activity;

    PublishChoiceListener(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    // Choice 0 publishes a normal post, any other choice publishes a link.
    @Override
    public final void onIndexSelected(int choice) {
        Intent it;
        if (choice == 0) {
            it = new Intent();
            it.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION");
            it.putExtra("module_id", Codes.squareModuleId);
            it.setClass(this.activity, SendDynamicActivity.class);
            this.activity.startActivityForResult(it, 2);
            return;
        }
        it = new Intent();
        it.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION");
        it.putExtra("module_id", Codes.squareModuleId);
        // This extra is the only difference from the normal-post intent.
        it.putExtra("is_link", true);
        it.setClass(this.activity, SendDynamicActivity.class);
        this.activity.startActivityForResult(it, 2);
    }
}
