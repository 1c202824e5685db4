/*
 * Lets the user switch new-message notifications and sound on or off. onCreate reads both settings
 * from userData and paints each ImageButton with the on or off background. Each click flips the
 * matching local flag, writes it back through userData and swaps the background. Changes go
 * through notification or sound, which update the field and userData together so the two stay
 * equal.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class NewMessageSetActivity extends SlideActivity implements View.OnClickListener{
    
    private ImageButton notifyButton;// 通知按钮
    private ImageButton soundButton;// 声音提示按钮
    /**
     * Both start as true, but onCreate overwrites them from userData before any click can be
     * handled.
     */
    private boolean notifyEnabled = true, soundEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_set);
        JingYingHuiApplication.addActivity(this);
        
        notifyButton = (ImageButton) findViewById(R.id.notify_button);
        soundButton = (ImageButton) findViewById(R.id.sound_button);
        
        (((TextView)findViewById(R.id.actcontent))).setText(R.string.yewu_state_new_msg);
        
        findViewById(R.id.actback).setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        
        notifyEnabled = JingYingHuiApplication.userData.isNotifyEnabled();
        soundEnabled = JingYingHuiApplication.userData.isSoundEnabled();
        
        if(notifyEnabled){
            notifyButton.setBackgroundResource(R.drawable.btn_bg_switchon);
        } else {
            notifyButton.setBackgroundResource(R.drawable.btn_bg_switchoff);
        }
        if (soundEnabled) {
            soundButton.setBackgroundResource(R.drawable.btn_bg_switchon);
        } else {
            soundButton.setBackgroundResource(R.drawable.btn_bg_switchoff);
        }
    }

    /**
     * 重写点击事件
     * 
     * @param v
     */
    public void onClick(View v) {
        final int code = v.getId();
        // num records the change made: 1 notify on, 2 notify off, 3 sound on, 4 sound off, and 0
        // for the back button or any other view.
        int num = 0;
        switch (code) {
        case R.id.notify_button:
            // 当通知打开
            if (notifyEnabled) {
                // Example: with notifications on, a click sets num to 2, stores false and shows
                // the off background.
                num = 2;
                notification(false);
                notifyButton.setBackgroundResource(R.drawable.btn_bg_switchoff);
            } else {
                num = 1;
                notification(true);
                notifyButton.setBackgroundResource(R.drawable.btn_bg_switchon);
            }
            break;
        case R.id.sound_button:
            // 当声音打开时
            if (soundEnabled) {
                num = 4;
                sound(false);
                soundButton.setBackgroundResource(R.drawable.btn_bg_switchoff);
            } else {
                num = 3;
                sound(true);
                soundButton.setBackgroundResource(R.drawable.btn_bg_switchon);
            }
            break;
        case R.id.actback:
            num =0;
            finish();
            break;
        }
        
        // This switch passes the same value num recorded to notification or sound, so the stored
        // settings end up as the first switch set them.
        switch (num) {
        case 1:
            notification(true);
            break;
        case 2:
            notification(false);
            break;
        case 3:
            sound(true);
            break;
        case 4:
            sound(false);
            break;
        default:
            break;
        }
    }
    
    /**
     * Updates the field first so the next click reads the new state, then persists it.
     */
    private void notification(boolean enabled) {
        notifyEnabled = enabled;
        JingYingHuiApplication.userData.setNotifyEnabled(enabled);
    }

    private void sound(boolean enabled) {
        soundEnabled = enabled;
        JingYingHuiApplication.userData.setSoundEnabled(enabled);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
}
