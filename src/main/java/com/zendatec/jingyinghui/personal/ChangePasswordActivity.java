/*
 * Screen for changing the login password. It builds the form and leaves the work to listeners:
 * PasswordLengthWatcher on the old password field, SubmitPasswordListener on the header button and
 * CancelClickListener on back, while ProgressHideHandler receives messages for the progress
 * overlay. The finished flag is raised both on back press and on destroy, so work that ends after
 * the screen closes can check it.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Changes the login password: the old password is checked first (verifyPassword), then the new
 * one is sent (modifyPassword); see SubmitPasswordListener.
 */
public class ChangePasswordActivity extends SlideActivity {
	EditText oldPasswordField;
	EditText newPasswordField;
	EditText repeatPasswordField;

	String oldPassword;
	String newPassword;
	String repeatPassword;

	/** Header submit button, disabled while a request runs */
	View submitButton;

	/** Progress overlay */
	View progressView;

	Handler handler = new ProgressHideHandler(this);

	/** Set once the screen is closing */
	boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_password);
		// Pairs with removeActivity in onDestroy; the two calls must stay matched, or the
		// application's activity list keeps a dead screen.
		JingYingHuiApplication.addActivity(this);

		((TextView) findViewById(R.id.header_title)).setText(R.string.change_password);
		oldPasswordField = (EditText) findViewById(R.id.old_password_input);
		newPasswordField = (EditText) findViewById(R.id.new_password_input);
		repeatPasswordField = (EditText) findViewById(R.id.repeat_password_input);
		submitButton = findViewById(R.id.header_btn_text);
		progressView = findViewById(R.id.progress_pane);
		progressView.setOnTouchListener(new TouchConsumeListener());

		oldPasswordField.addTextChangedListener(new PasswordLengthWatcher(this));
		submitButton.setOnClickListener(new SubmitPasswordListener(this));
		findViewById(R.id.header_back_to).setOnClickListener(new CancelClickListener(this));
	}

	/** Hides the soft keyboard */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		finished = true;
		// The keyboard is hidden before the back navigation runs.
		hideKeyboard();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
