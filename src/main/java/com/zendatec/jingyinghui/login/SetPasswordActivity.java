/*
 * New-password screen: the user types a password and its confirmation, the nav bar's submit text
 * hands off to SetPasswordSubmitClickListener, and SetPasswordHandler is the screen's message
 * handler. The activity joins JingYingHuiApplication's activity list while it lives.
 */
package com.zendatec.jingyinghui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.Timer;

public class SetPasswordActivity extends SlideActivity
{
  EditText passwordEdit;
  EditText confirmEdit;
  String mobile;
  String code;
  TextView submitText;
  View progressView;
  Handler handler = new SetPasswordHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_password);
    JingYingHuiApplication.addActivity(this);

    this.submitText = ((TextView)findViewById(R.id.nav_nav_search));
    this.passwordEdit = ((EditText)findViewById(R.id.new_password));
    this.confirmEdit = ((EditText)findViewById(R.id.confirm_password));
    this.progressView = findViewById(R.id.loading);

    ((TextView)findViewById(R.id.nav_title)).setText(R.string.set_password_title);
    this.submitText.setText(R.string.confirm_ok);
    findViewById(R.id.nav_nav_back).setOnClickListener(new SetPasswordBackClickListener(this));
    this.submitText.setOnClickListener(new SetPasswordSubmitClickListener(this));

    // Runs ShowKeyboardTask 100 ms later on a Timer background thread, not on the UI thread, after
    // the layout is set.
    new Timer().schedule(new ShowKeyboardTask(this), 100L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JingYingHuiApplication.removeActivity(this);
  }

  /**
   * Uses passwordEdit's window token, which covers the whole window whichever field has focus.
   */
  final void closeKeyboard() {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
  }
}
