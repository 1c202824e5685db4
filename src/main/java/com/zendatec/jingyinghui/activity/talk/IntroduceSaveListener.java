/*
 * Saves the text typed on the edit screen. It rejects input longer than the activity's maxLength,
 * hides the keyboard, and returns the value to the caller with a result code picked by the
 * activity's type. For the talk group introduce type, it first calls updateIntroduce and waits one
 * second before returning the result.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * 保存
 *
 */
final class IntroduceSaveListener implements View.OnClickListener {
	private EditGroupIntroduceActivity activity;
	
	IntroduceSaveListener(EditGroupIntroduceActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        int inputTextLength = activity.inputField.getText().toString().length();
        // Every listed type shows the same group-name message when the text is too long, and the
        // screen stays open.
        if (inputTextLength > activity.maxLength) {
            if("group_name".equals(activity.type)) {
            	JingYingHuiApplication.showToastById(R.string.group_name_check);
            } else if ("group_jyh_num".equals(activity.type)) {
            	JingYingHuiApplication.showToastById(R.string.group_name_check);
            } else if ("group_intro".equals(activity.type)) {
            	JingYingHuiApplication.showToastById(R.string.group_name_check);
            } else if ("talk_group_introduce".equals(activity.type)) {
            	JingYingHuiApplication.showToastById(R.string.group_name_check);
            }
            return;
        } else {
            EditGroupIntroduceActivity.hideKeyboard(activity);
        }
        String value = this.activity.inputField.getText().toString();
        
        // Result codes per type are group_name 1, group_jyh_num 2, group_intro 4 and
        // talk_group_introduce -1 (RESULT_OK). Any other type finishes with no result set.
        if("group_name".equals(activity.type)) {
        	Intent intent = new Intent();
			intent.putExtra("value", value);
			activity.setResult(1, intent);
        } else if ("group_jyh_num".equals(activity.type)) {
        	// Only letters, digits and underscores pass, so "abc_1" is accepted and "a-b" is not.
        	// A rejected value shows a hint, yet the screen still finishes below with no result
        	// set.
        	if(value.matches("[0-9A-Za-z_]*")) {
        		Intent intent = new Intent();
    			intent.putExtra("value", value);
    			activity.setResult(2, intent);
        	} else {
        		JingYingHuiApplication.showToastById(R.string.group_jyh_num_desc);
        	}
        } else if ("group_intro".equals(activity.type)) {
        	Intent intent = new Intent();
			intent.putExtra("value", value);
			activity.setResult(4, intent);
        } else if ("talk_group_introduce".equals(activity.type)) {
        	EditGroupIntroduceActivity.updateIntroduce(activity, activity.entityId, value);
        	Intent intent = new Intent();
			intent.putExtra("value", value);
			try {
				// Blocks the thread running the click handler for one second before setting the
				// result; if interrupted, no result is set.
				Thread.sleep(1000);
				activity.setResult(-1, intent);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        activity.finish();
    }
}
