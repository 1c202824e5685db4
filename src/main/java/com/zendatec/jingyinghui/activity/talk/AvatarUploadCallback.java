package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.DetailListener;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the created group's details to the caller, or shows an error.
 */
final class AvatarUploadCallback implements DetailListener {

    private LaunchGroupActivity activity;

    AvatarUploadCallback(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDetailLoaded(ExtendedInfo result) {
        // Only level 2000 counts as success. A null result is treated as a failure.
        if (result != null && result.level == 2000) {
            JSONObject json = new JSONObject();
            try {
                activity.handler.sendEmptyMessage(0);

                json.put("cache_key", result.remark);

                json.put("name", result.name);
                json.put("extension", result.description);


                // group_path is a JSON string with cache_key, name and extension.
                String group_path = json.toString();
                Intent intent = new Intent();
                intent.putExtra("group_name",
                        activity.groupNameEdit.getText().toString());
                intent.putExtra("group_intro",
                        activity.groupIntroEdit.getText().toString());
                intent.putExtra("group_path", group_path);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.handler.sendEmptyMessage(0);
            // The failure message is shown only when connected, per the method name.
            JingYingHuiApplication.showToastIfConnected(R.string.create_failed);
        }

    }
}
