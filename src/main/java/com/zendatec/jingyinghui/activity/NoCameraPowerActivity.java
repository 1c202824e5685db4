/*
 * Screen shown when camera access is unavailable. It registers in the application's activity list,
 * shows the camera hint text and wires the close and settings buttons to their own listeners.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;

public class NoCameraPowerActivity extends SlideActivity {
	private TextView messageText;
	private Button settingsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered so that a locale change or a forced logout through finishAllActivities also
		// closes this screen.
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.power_layout);
		
		messageText = (TextView) findViewById(R.id.no_power_msg_text);
		settingsButton = (Button) findViewById(R.id.power_settings_btn);

		messageText.setText(R.string.no_camera_power_hint);
		
		findViewById(R.id.no_power_close_btn)
				.setOnClickListener(new NoCameraPowerCloseListener(this));
		settingsButton
				.setOnClickListener(new NoCameraPowerSettingsListener(this));
	}
}
