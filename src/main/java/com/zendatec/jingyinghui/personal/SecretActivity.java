/*
 * Shows the user's privacy setting: a text field and a value line, each filled from userData or
 * given a select hint when its stored string is empty. The back control goes through
 * SecretClickListener to closeActivity. The action image is handed to EmailEditClickListener. A
 * result for request code 0 replaces the value line with the returned "value" extra.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class SecretActivity extends SlideActivity {

    private View actionView;
    private TextView titleView,inputView;
    /**
     * Filled in onCreate from userData and replaced later by onActivityResult.
     */
    TextView valueView;// 值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        JingYingHuiApplication.addActivity(this);
        //保密
        inputView = (TextView) findViewById(R.id.secret_edittext);
        titleView = (TextView) findViewById(R.id.actcontent);
        valueView = (TextView) findViewById(R.id.secret_val);
        this.actionView = findViewById(R.id.actmoreimg);
        findViewById(R.id.actmorestr);

        titleView.setText(R.string.setting_secret);

        findViewById(R.id.actback).setOnClickListener(new SecretClickListener(this));

        actionView.setOnClickListener(new EmailEditClickListener(this));

        String secret = JingYingHuiApplication.userData.getSecretText();
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case shows
        // the hint instead of text.
        if (TextUtils.isEmpty(secret)) {
            inputView.setHint(R.string.select_hint);
        } else {
            inputView.setText(secret);
        }
        String val = JingYingHuiApplication.userData.getSecretValue();
        if (TextUtils.isEmpty(val)) {
            valueView.setHint(R.string.select_hint);
        } else {
            valueView.setText(val);
        }
    }
    
    /**
     * Public entry point that SecretClickListener calls to close this screen.
     */
    public final void closeActivity() {
        finish();
    }
    
    @Override
    protected void onDestroy() {
      JingYingHuiApplication.removeActivity(this);
      super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For those, request code 0 copies the "value" extra
        // into valueView, and the call is then passed to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                valueView.setText(data.getStringExtra("value"));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
