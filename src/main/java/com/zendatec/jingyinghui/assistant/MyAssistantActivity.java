/*
 * Assistant home screen: it registers with the application's activity list for its lifetime and
 * titles the page. It hooks the back button and the task, skill and payroll entries to listeners
 * that receive this activity. It then starts a status request whose reply goes to StatusCallback.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class MyAssistantActivity extends SlideActivity {

	TextView infoText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is undone in onDestroy, so the application's list holds only live
		// activities.
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.fragment_myassistant);

		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(R.string.assistant_title);

		infoText = (TextView) findViewById(R.id.assistant_text);
		
		View backBtn = findViewById(R.id.home_title_leftImage);
		backBtn.setOnClickListener(new MyAssistantCloseListener(this));

		View taskView = findViewById(R.id.assistant_task);
		taskView.setOnClickListener(new OpenTaskListListener(this));
		
		View skillView = findViewById(R.id.assistant_skill);
		skillView.setOnClickListener(new OpenSkillListener(this));
		
		View payrollView = findViewById(R.id.assistant_payroll);
		payrollView.setOnClickListener(new OpenPayrollListener(this));

		// Started by URL with no key and in mode 2; unlike the keyed list screens, onDestroy does
		// not cancel it.
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(new AssistantStatusRequest())
						.setMode(2),
				new StatusCallback(this));
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
