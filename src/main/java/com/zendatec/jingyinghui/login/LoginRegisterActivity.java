/*
 * Entry screen offering login or registration: one button goes through OpenFirstLoginListener, the
 * other through RegisterTypeClickListener. The activity joins JingYingHuiApplication's activity
 * list while it lives.
 */
package com.zendatec.jingyinghui.login;

import android.app.Activity;
import android.os.Bundle;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class LoginRegisterActivity extends Activity {
	/**
	 * Set in onCreate so the registration code can finish this screen once the user reaches the
	 * main tabs.
	 */
	public static LoginRegisterActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.activity_loginregister_layout);

		findViewById(R.id.login_register_login).setOnClickListener(new OpenFirstLoginListener(this));
		findViewById(R.id.login_register_register).setOnClickListener(new RegisterTypeClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
