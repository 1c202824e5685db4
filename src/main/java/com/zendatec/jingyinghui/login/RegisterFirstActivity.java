/*
 * Registration screen: the user enters a mobile number, password and SMS code, with the country
 * preset from the app language and changeable through ChooseCountryActivity. The send-code button
 * goes through SendCodeClickListener's confirm dialog to ConfirmSendCodeListener, whose reply
 * RegisterSendCodeListener handles; the submit button, or Done on the password keyboard, goes
 * through RegisterSubmitClickListener to RegisterRequest and RegisterCallback. The package-private
 * fields are the state these listeners share, and the handler hides the spinner and runs
 * push-service retries after a successful sign-up.
 */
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
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.selrelio.chat.common.tran.bean.Country;
import com.selrelio.chat.common.tran.bean.CountryManager;

import java.util.List;

public class RegisterFirstActivity extends SlideActivity {

	/**
	 * Set in onCreate; static, so other code can reach the current registration screen.
	 */
	public static RegisterFirstActivity instance;
	/**
	 * Shared by ChooseCountryClickListener and onActivityResult to recognise the country picker's
	 * reply.
	 */
	static int countryRequestCode = 1;
	EditText mobileEdit;
	EditText passwordEdit;
	private TextView countryNameText;
	/**
	 * mobile, password and validateCode are copied from the fields by the click listeners at tap
	 * time, not kept in sync while typing.
	 */
	String mobile;
	String password;
	String validateCode;
	private View countrySelectorView;
	private Country selectedCountry;
	Button registerButton;
	EditText codeEdit;
	Button sendCodeButton;
	View progressView;
	/**
	 * Created in onCreate; RegisterCallback and RegisterHandler use it to connect the push service
	 * after a successful registration.
	 */
	PushServiceConnector accountManager;
	/**
	 * Both flags start true; RegisterSubmitClickListener refuses to submit while either is false.
	 */
	boolean agreedToTerms = true;
	boolean countrySelected = true;
	/**
	 * Country id sent with registration; onCreate replaces the -1 with 46 or 219, and a picked
	 * country replaces it again.
	 */
	String countryId = "-1";
	/**
	 * Timer and handler are built with this activity at construction; the handler receives the
	 * spinner-hiding message 0 and the connection retry messages.
	 */
	CountDownTimer countDownTimer = new RegisterCountDownTimer(this);
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_register_first);
		JingYingHuiApplication.addActivity(this);

		List<Country> countriesArray = CountryManager.countries;
		mobileEdit = ((EditText) findViewById(R.id.register_mobile));
		passwordEdit = ((EditText) findViewById(R.id.register_password));
		countrySelectorView = findViewById(R.id.register_country_layout);
		countryNameText = ((TextView) findViewById(R.id.register_country_name));
		registerButton = ((Button) findViewById(R.id.register_submit));
		codeEdit = ((EditText) findViewById(R.id.verify_code));
		sendCodeButton = ((Button) findViewById(R.id.send_code_button));
		progressView = findViewById(R.id.loading);
		accountManager = new PushServiceConnector(getApplicationContext());

		((TextView) findViewById(R.id.nav_title)).setText(R.string.register_title);

		// A language starting with "zh" presets China (id 46, +86); any other presets the USA (id
		// 219, +1). The code is stored in app prefs, where the send-code and submit paths read it.
		if(JingYingHuiApplication.appPrefs.getLanguage().substring(0, 2).equals("zh")) {
			countryNameText.setText(R.string.country_china);
			countryId = "46";	
			JingYingHuiApplication.appPrefs.setCountryCode("+86");
		}
		else {
			countryNameText.setText(R.string.country_usa);
			countryId = "219";
			JingYingHuiApplication.appPrefs.setCountryCode("+1");
		}

		countrySelectorView.setOnClickListener(new ChooseCountryClickListener(
				this));
		findViewById(R.id.nav_nav_back).setOnClickListener(
				new BackClickListener(this));
		findViewById(R.id.register_terms).setOnClickListener(
				new ContractClickListener(this));
		registerButton
				.setOnClickListener(new RegisterSubmitClickListener(this));
		passwordEdit
				.setOnEditorActionListener(new SubmitEditorActionListener(this));
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

	}

	/**
	 * Gives the send-code button its enabled or disabled look and its "send code" label back.
	 */
	static void handleCountdownFinished(RegisterFirstActivity activity, boolean enabled) {
		activity.sendCodeButton.setEnabled(enabled);
		if (enabled) {
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.CLRFFFFFF));
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_enable_selecter_bg));
		} else {
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.CLR000000));
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.botton_shape_bg_gray));
		}
		activity.sendCodeButton.setText(activity.getResources().getString(R.string.send_verify_code));
	}

	/**
	 * Any view's window token names the same window, so using mobileEdit hides the keyboard
	 * whatever field has focus.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's list drops this screen.
		JingYingHuiApplication.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK (-1) is handled; a cancelled pick keeps the current country.
		if (resultCode == -1) {
			if (requestCode == countryRequestCode) {
				this.selectedCountry = ((Country) data
						.getSerializableExtra("country"));
				// A result without a country changes nothing.
				if (this.selectedCountry != null) {
					this.countryId = this.selectedCountry.name;
					countryNameText.setText(selectedCountry.code);
					this.countrySelected = true;
					// The picked prefix replaces the stored country code, so later code requests
					// and registration use it.
					JingYingHuiApplication.appPrefs.setCountryCode(this.selectedCountry.prefix);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
