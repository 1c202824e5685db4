package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_second);
    JingYingHuiApplication.addActivity(this);
    this.accountManager = new PushServiceConnector(getApplicationContext());
    this.sendButton = ((Button)findViewById(R.id.send_code_button));
    this.codeEdit = ((EditText)findViewById(R.id.verify_code));
    this.progressView = findViewById(R.id.loading);

    // Each extra is null if the caller did not send it; nothing here checks them.
    if(getIntent() != null) {
    	this.mobilePhone = getIntent().getStringExtra("mobilePhone");
        this.password = getIntent().getStringExtra("password");
        this.countryId = getIntent().getStringExtra("country_id");
        this.from = getIntent().getStringExtra("from");
    }
    // The resend label is loaded once so the countdown timer can add it after the remaining
    // seconds.
    this.resendText = getResources().getString(R.string.resend_code_countdown);

    ((TextView)findViewById(R.id.nav_title)).setText(R.string.security_code_title);
    findViewById(R.id.nav_nav_back).setOnClickListener(new SecurityCodeBackClickListener(this));
    
    this.sendButton.setOnClickListener(new ResendCodeClickListener(this));
    
    ((TextView)findViewById(R.id.nav_nav_search)).setText(getResources().getString(R.string.security_code_submit));
    ((TextView)findViewById(R.id.nav_nav_search)).setOnClickListener(new SubmitCodeClickListener(this));
    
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

  /**
   * Enabled: the send button takes its normal look again; disabled: the greyed look while a code is
   * on its way (the countdown then writes the seconds on it).
   */
  final void setSendEnabled(boolean enabled) {
    this.sendButton.setEnabled(enabled);
    if (enabled) {
      this.sendButton.setTextColor(getResources().getColor(R.color.CLRFFFFFF));
      this.sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_enable_selecter_bg));
    } else {
      this.sendButton.setTextColor(getResources().getColor(R.color.CLR000000));
      this.sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.botton_shape_bg_gray));
    }
    this.sendButton.setText(getResources().getString(R.string.send_verify_code));
  }

  /**
   * Password reset: asks for a code sent to the phone, with the country prefix chosen on the
   * previous screen.
   */
  final void sendForgetPasswordCode() {
    MobileVerifyCodeRequest request = new MobileVerifyCodeRequest(JingYingHuiApplication.appPrefs.getCountryPrefix().trim() + this.mobilePhone);
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new SendCodeCallback(this));
  }

  /**
   * Registration: asks for a registration code for the phone with the stored country code.
   */
  final void sendRegisterCode() {
    RegisterMobileCodeRequest request = new RegisterMobileCodeRequest(JingYingHuiApplication.appPrefs.getCountryCode().trim() + this.mobilePhone);
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new RegisterCodeCallback(this));
  }

  /**
   * Password reset: checks the code; on success the account is logged in and the new password
   * screen follows.
   */
  final void verifyForgetPasswordCode(String code) {
    hideKeyboard();
    this.progressView.setVisibility(View.VISIBLE);
    VerifyPhoneRequest request = new VerifyPhoneRequest(JingYingHuiApplication.appPrefs.getCountryPrefix().trim() + this.mobilePhone, code);
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new ForgetPasswordCodeCallback(this));
  }

  /**
   * Registration: registers the phone and password with the code, as RegisterFirstActivity does.
   */
  final void verifyRegisterCode(String code) {
    hideKeyboard();
    this.progressView.setVisibility(View.VISIBLE);
    RegisterRequest request = new RegisterRequest(JingYingHuiApplication.appPrefs.getCountryCode().trim() + this.mobilePhone,
        this.password, "", code, this.countryId, JingYingHuiApplication.channel);
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new SecurityCodeCallback(this));
  }

  /**
   * After the account is saved: binds the push service, retrying every 200 ms while count is below
   * 5 (states 1 and 2), and opens the main tabs once it is bound (state 3).
   */
  final void proceedAfterLogin(int count) {
    int state = this.accountManager.connectService(this);
    switch (state) {
    case 1:
    case 2:
      if (count < 5) {
        this.messageHandler.postDelayed(new CountdownTickRunnable(this, state, count), 200L);
      }
      break;
    case 3:
      if (LoginRegisterActivity.instance != null) {
        LoginRegisterActivity.instance.finish();
      }
      this.accountManager.disconnect(this);
      startActivity(new Intent(this, TabMenuActivity.class));
      finish();
      break;
    default:
      break;
    }
  }
}
