/*
 * Checks and submits a new password. The first field goes into the activity's mobile and the
 * second into code. Either one empty, or the two unequal, shows a toast and sends nothing.
 * Otherwise the keyboard closes, progress shows, submit is disabled and a ModifyPasswordRequest
 * runs with a callback tied to this listener.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SetPasswordSubmitClickListener implements View.OnClickListener {
    /**
     * Package-visible so ModifyPasswordCallback can reach the activity through this listener.
     */
    SetPasswordActivity activity;

    SetPasswordSubmitClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.mobile = activity.passwordEdit.getText().toString();
        activity.code = activity.confirmEdit.getText().toString();
        if(TextUtils.isEmpty(activity.mobile))
            JingYingHuiApplication.showToastById(R.string.set_password_empty);
        else
        if(TextUtils.isEmpty(activity.code))
            JingYingHuiApplication.showToastById(R.string.set_password_confirm_empty);
        else
        if(!activity.mobile.equals(activity.code))
        {
            JingYingHuiApplication.showToastById(R.string.set_password_mismatch);
        } else
        {
            activity.closeKeyboard();
            activity.progressView.setVisibility(0);
            // Submit stays disabled until message 0 reaches the activity's handler, which the
            // callback sends on both reply and failure.
            activity.submitText.setEnabled(false);
            ModifyPasswordRequest request = new ModifyPasswordRequest(activity.code, activity.code);
            TextTaskBuilder builder = new TextTaskBuilder(request);
            TaskManager.getInstance().executeByUrl(builder.setMode(0), new ModifyPasswordCallback(this));
        }
    }
}
