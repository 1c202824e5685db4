/*
 * Screen shown when contacts access is unavailable. It registers in the application's activity
 * list, shows the contacts hint text and wires the close and settings buttons to their own
 * listeners.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;

public class NoContactsPowerActivity extends SlideActivity {
	private Button settingsButton;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered so that a locale change or a forced logout through finishAllActivities also
		// closes this screen.
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.contacts_power_layout);
		messageText = (TextView) findViewById(R.id.no_power_msg_text);
		settingsButton = (Button) findViewById(R.id.power_settings_btn);

		messageText.setText(R.string.no_contacts_power_hint);
		findViewById(R.id.no_power_close_btn)
				.setOnClickListener(new NoContactsPowerCloseListener(this));
		settingsButton
				.setOnClickListener(new NoContactsPowerSettingsListener(this));
	}
}
