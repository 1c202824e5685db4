package com.zendatec.jingyinghui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;

/**
 * Screen for entering an SMS security code, given the mobile phone, password, country id and
 * origin through intent extras.
 */
public class SecurityCodeActivity extends SlideActivity
{
  View progressView;
  EditText codeEdit;
  Button sendButton;
  String resendText;
  String countryId;
  String mobilePhone;
  String password;
  String from;
  PushServiceConnector accountManager;
  CountDownTimer countDownTimer = new CodeCountDownTimer(this);
  Handler messageHandler = new CountdownTickHandler(this);
  Handler timerHandler = new ProgressHideHandler(this);

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(2130903138);
    JingYingHuiApplication.addActivity(this);
    this.accountManager = new PushServiceConnector(getApplicationContext());
    this.sendButton = ((Button)findViewById(2131427893));
    this.codeEdit = ((EditText)findViewById(2131427948));
    this.progressView = findViewById(2131427381);

    // Each extra is null if the caller did not send it; nothing here checks them.
    if(getIntent() != null) {
    	this.mobilePhone = getIntent().getStringExtra("mobilePhone");
        this.password = getIntent().getStringExtra("password");
        this.countryId = getIntent().getStringExtra("country_id");
        this.from = getIntent().getStringExtra("from");
    }
    // The resend label is loaded once so the countdown timer can add it after the remaining
    // seconds.
    this.resendText = getResources().getString(2131231176);

    ((TextView)findViewById(2131428446)).setText(2131231173);
    findViewById(2131428442).setOnClickListener(new SecurityCodeBackClickListener(this));
    
    this.sendButton.setOnClickListener(new ResendCodeClickListener(this));
    
    ((TextView)findViewById(2131428447)).setText(getResources().getString(2131231178));
    ((TextView)findViewById(2131428447)).setOnClickListener(new SubmitCodeClickListener(this));
    
    // Clicking send here requests the first code as soon as the screen opens, without the user
    // pressing it.
    this.sendButton.performClick();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JingYingHuiApplication.removeActivity(this);
  }

  /**
   * Uses the code field's window token, so codeEdit must be set before this is called.
   */
  final void hideKeyboard() {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.codeEdit.getWindowToken(), 0);
  }
}
