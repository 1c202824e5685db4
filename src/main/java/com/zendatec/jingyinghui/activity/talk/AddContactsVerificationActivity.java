/*
 * Screen for typing a verification message when adding a contact. onCreate reads the target
 * user_id extra and wires the back button and the send-request button to listener classes that
 * receive this activity. It then schedules a task, also given this activity, to run 100 ms later.
 * Those helper classes reach contentInput, loadingView, userId and uiHandler through package
 * access, so onCreate must have assigned them before any helper runs. hideKeyboard closes the soft
 * keyboard attached to contentInput's window.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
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

/***
 * 
 *添加好友
 * 
 *
 */
public class AddContactsVerificationActivity extends SlideActivity {
	
	EditText contentInput;
	private TextView confirmButton;
	View loadingView;
	String userId = "";
	
	private View.OnClickListener confirmClickListener = new AddContactsClickListener(this);
	
	Handler uiHandler = new AddContactsHandler(this);
	
	static boolean isDebugMode() {
		return false;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contacts_verification);
		JingYingHuiApplication.addActivity(this);
		Intent intent = getIntent();
		// userId becomes null when the extra is absent, replacing the empty-string default.
		userId = intent.getStringExtra("user_id");
		contentInput = (EditText)findViewById(R.id.inputEdit);
		loadingView = findViewById(R.id.addContactsVerifiLoadingView);
		TextView titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(getResources().getString(R.string.check_verification));
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new AddContactsBackListener(this));
		confirmButton = (TextView)findViewById(R.id.save);
		confirmButton.setText(getResources().getString(R.string.send_request_button));
		confirmButton.setOnClickListener(confirmClickListener);
		// java.util.Timer runs the task on its own background thread, not on the UI thread, after
		// a 100 ms delay.
		Timer timer = new Timer();
		timer.schedule(new AddContactsShowKeyboardTask(this), 100);
	}

	static void hideKeyboard(AddContactsVerificationActivity activity) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}

}
