package com.zendatec.jingyinghui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;

import java.util.Timer;

/**
 * Edits one text field of the own profile. The "type" extra names the field (name, email,
 * company, job, industryintro, interest, company_email, age, body_height, introduce, specialty,
 * major) and "value" its current text; the saved text goes back to the caller as "value".
 */
public class ChangeEditItemActivity extends SlideActivity {
	/** Input box */
	EditText inputField;

	/** Remaining characters */
	TextView countView;

	/** Header save button */
	View saveButton;

	/** Progress overlay shown while the change is sent */
	View progressView;

	Handler handler = new ChangeEditItemHandler(this);

	/** Field being edited */
	String type;

	/** Text being edited */
	String value;

	/** Text after the last change, checked against maxLength */
	CharSequence hint;

	int startCount;
	int endCount;

	/** Longest text allowed for the field */
	int maxLength = 30;

	/** Set once the screen is left, so late results show no default error */
	boolean destroyed = false;

	/** The changed field, sent as a profile update */
	UserInfo profile = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_edit_item);
		JingYingHuiApplication.addActivity(this);

		// Missing extras become "", so the equals checks below cannot throw; an unknown type keeps
		// the default title, limit 30, and sets no update flag.
		type = getIntent().getStringExtra("type");
		value = getIntent().getStringExtra("value");
		if (type == null) {
			type = "";
		}
		if (value == null) {
			value = "";
		}

		inputField = (EditText) findViewById(R.id.change_edit_item_input);
		countView = (TextView) findViewById(R.id.change_edit_item_count);
		saveButton = findViewById(R.id.change_edit_item_save);
		progressView = findViewById(R.id.progress_pane);
		TextView titleView = (TextView) findViewById(R.id.change_edit_item_title);

		// company, job, specialty and major set no limit here and keep the default of 30.
		if (type.equals("name")) {
			titleView.setText(R.string.me_detail_name_label);
			maxLength = 16;
		} else if (type.equals("email")) {
			// Both email kinds share the email title and the 50-character limit.
			titleView.setText(R.string.me_detail_email_label);
			maxLength = 50;
		} else if (type.equals("company")) {
			titleView.setText(R.string.me_detail_company_label);
		} else if (type.equals("job")) {
			titleView.setText(R.string.me_detail_job_label);
		} else if (type.equals("industryintro")) {
			titleView.setText(R.string.me_detail_industry_intro_label);
			maxLength = 200;
		} else if (type.equals("interest")) {
			titleView.setText(R.string.me_detail_interest_label);
			maxLength = 100;
		} else if (type.equals("company_email")) {
			titleView.setText(R.string.me_detail_email_label);
			maxLength = 50;
		} else if (type.equals("age")) {
			// The limit counts characters, not the value: e.g. "175" fits, "1750" does not.
			titleView.setText(R.string.me_detail_age_label);
			maxLength = 3;
		} else if (type.equals("body_height")) {
			titleView.setText(R.string.me_detail_height_label);
			maxLength = 3;
		} else if (type.equals("introduce")) {
			titleView.setText(R.string.me_detail_intro_label);
			maxLength = 200;
		} else if (type.equals("specialty")) {
			titleView.setText(R.string.me_detail_professional_label);
		} else if (type.equals("major")) {
			titleView.setText(R.string.me_detail_learn_label);
		}

		inputField.setText(value);
		// Puts the cursor after the existing text.
		inputField.setSelection(inputField.getText().length());
		// Remaining characters, e.g. "Alice" under the name limit of 16 shows 11; a stored value
		// longer than the limit gives a negative count.
		countView.setText(maxLength - value.length() + "");
		inputField.addTextChangedListener(new ChangeEditItemTextWatcher(this));

		saveButton.setOnClickListener(new ChangeEditItemConfirmListener(this));
		findViewById(R.id.header_back_to).setOnClickListener(new ChangeEditItemSaveListener(this));
		findViewById(R.id.change_edit_item_root).setOnTouchListener(new ChangeEditItemTouchListener(this));
		progressView.setOnTouchListener(new TouchConsumeListener());

		// The keyboard is shown once the window has been laid out.
		new Timer().schedule(new ShowKeyboardTask(this), 100);
	}

	/** Hides the soft keyboard of the input box */
	static void hideKeyboard(ChangeEditItemActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
	}

	/** Marks the screen as left; nothing is sent */
	static void saveValue(ChangeEditItemActivity activity) {
		activity.destroyed = true;
	}

	/** Shows the progress and blocks the save button until the update answers */
	static void prepareSave(ChangeEditItemActivity activity) {
		activity.progressView.setVisibility(View.VISIBLE);
		activity.saveButton.setEnabled(false);
	}

	/** Sends the edited field as a profile update; ChangeEditItemCallback handles the answer */
	static void persistProfile(ChangeEditItemActivity activity) {
		ProfileUpdateFlags flags = new ProfileUpdateFlags();
		String type = activity.type;
		// Type strings map to differently named fields: name to custName, company to companyName,
		// job to jobName, industryintro to companyInfo.
		if (type.equals("name"))
			flags.custName = true;
		else if (type.equals("email"))
			flags.email = true;
		else if (type.equals("company"))
			flags.companyName = true;
		else if (type.equals("job"))
			flags.jobName = true;
		else if (type.equals("industryintro"))
			flags.companyInfo = true;
		else if (type.equals("interest"))
			flags.interest = true;
		else if (type.equals("company_email"))
			flags.companyEmail = true;
		else if (type.equals("age"))
			flags.age = true;
		else if (type.equals("body_height"))
			flags.bodyHeight = true;
		else if (type.equals("introduce"))
			flags.introduce = true;
		else if (type.equals("specialty"))
			flags.specialty = true;
		else if (type.equals("major"))
			flags.major = true;
		// activity.profile is sent as it stands, so the flagged field must already hold the new
		// text.
		SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.profile, flags);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
				new ChangeEditItemCallback(activity));
	}

	@Override
	public void onBackPressed() {
		// Set before leaving, so results that arrive later show no default error.
		destroyed = true;
		hideKeyboard(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also covers closing through finish, which does not pass through onBackPressed.
		destroyed = true;
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
