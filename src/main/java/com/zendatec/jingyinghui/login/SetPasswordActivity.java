package com.zendatec.jingyinghui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.Timer;

/**
 * Screen for choosing a new password with a confirmation field; submit and back are handled by
 * separate listeners.
 */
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
    setContentView(2130903152);
    JingYingHuiApplication.addActivity(this);

    this.submitText = ((TextView)findViewById(2131428447));
    this.passwordEdit = ((EditText)findViewById(2131427993));
    this.confirmEdit = ((EditText)findViewById(2131427994));
    this.progressView = findViewById(2131427381);

    ((TextView)findViewById(2131428446)).setText(2131231212);
    this.submitText.setText(2131231110);
    findViewById(2131428442).setOnClickListener(new SetPasswordBackClickListener(this));
    this.submitText.setOnClickListener(new SetPasswordSubmitClickListener(this));

    // The keyboard is shown after a 100 ms delay from a Timer thread, giving the layout time to be
    // attached before the field is focused.
    new Timer().schedule(new ShowKeyboardTask(this), 100L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JingYingHuiApplication.removeActivity(this);
  }

  final void closeKeyboard() {
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
  }
}
