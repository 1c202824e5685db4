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
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.selrelio.chat.common.tran.bean.Country;
import com.selrelio.chat.common.tran.bean.CountryManager;

import java.util.List;

/**
 * First registration screen: phone number, password, SMS code and country, with the default
 * country chosen from the app language.
 */
public class RegisterFirstActivity extends SlideActivity {

	public static RegisterFirstActivity instance;
	static int countryRequestCode = 1;
	EditText mobileEdit;
	EditText passwordEdit;
	private TextView countryNameText;
	String mobile;
	String password;
	String validateCode;
	private View countrySelectorView;
	private Country selectedCountry;
	Button registerButton;
	EditText codeEdit;
	Button sendCodeButton;
	View progressView;
	PushServiceConnector accountManager;
	boolean agreedToTerms = true;
	boolean countrySelected = true;
	/**
	 * "-1" is only a starting value; onCreate always replaces it with a default country id.
	 */
	String countryId = "-1";
	CountDownTimer countDownTimer = new RegisterCountDownTimer(this);
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(2130903137);
		JingYingHuiApplication.addActivity(this);

		List<Country> countriesArray = CountryManager.countries;
		mobileEdit = ((EditText) findViewById(2131427583));
		passwordEdit = ((EditText) findViewById(2131427947));
		countrySelectorView = findViewById(2131427581);
		countryNameText = ((TextView) findViewById(2131427582));
		registerButton = ((Button) findViewById(2131427949));
		codeEdit = ((EditText) findViewById(2131427948));
		sendCodeButton = ((Button) findViewById(2131427893));
		progressView = findViewById(2131427381);
		accountManager = new PushServiceConnector(getApplicationContext());

		((TextView) findViewById(2131428446)).setText(2131231139);

		// substring(0, 2) throws if the stored language is shorter than two characters. A language
		// starting with "zh" selects country id 46 with code +86; any other language selects 219
		// with +1.
		if(JingYingHuiApplication.appPrefs.getLanguage().substring(0, 2).equals("zh")) {
			countryNameText.setText(2131231070);
			countryId = "46";	
			// The country code is kept in shared app prefs, and the submit and send-code steps
			// read it from there rather than from this activity.
			JingYingHuiApplication.appPrefs.setCountryCode("+86");
		}
		else {
			countryNameText.setText(2131231071);
			countryId = "219";
			JingYingHuiApplication.appPrefs.setCountryCode("+1");
		}

		countrySelectorView.setOnClickListener(new ChooseCountryClickListener(
				this));
		findViewById(2131428442).setOnClickListener(
				new BackClickListener(this));
		findViewById(2131427474).setOnClickListener(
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
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(2131165239));
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(2130837565));
		} else {
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(2131165236));
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(2130837548));
		}
		activity.sendCodeButton.setText(activity.getResources().getString(2131231174));
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}

	/**
	 * Only RESULT_OK (-1) is handled; a cancelled picker keeps the current country.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == -1) {
			if (requestCode == countryRequestCode) {
				this.selectedCountry = ((Country) data
						.getSerializableExtra("country"));
				if (this.selectedCountry != null) {
					// The country id is taken from the name field of the picked Country, while the
					// label shows its code field.
					this.countryId = this.selectedCountry.name;
					countryNameText.setText(selectedCountry.code);
					this.countrySelected = true;
					JingYingHuiApplication.appPrefs.setCountryCode(this.selectedCountry.prefix);
				}
			}
			// The super call sits inside the RESULT_OK branch, so it is skipped for cancelled
			// results.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
