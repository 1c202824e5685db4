/*
 * Screen for choosing how a group chat is displayed. onCreate reads chat_id and the current
 * display type from the "value" extra, which defaults to 1, and shows the matching label. Two
 * option rows and the back button get listener classes that receive this activity.
 * submitDisplayType shows loadingView and sends a SetChatDisplayTypeRequest built from the current
 * chatId and displayType through the shared TaskManager. The value to be sent must therefore
 * already be in displayType when it is called.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.SetChatDisplayTypeRequest;

public class ChangeGroupTalkDisplayTypeActivity extends SlideActivity {
	
	private TextView titleView;
	View loadingView;
	private TextView displayTypeText;
	private View firstOption;
	private View secondOption;
	
	int displayType = 1;
	String chatId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_talk_new_disp_type);
		JingYingHuiApplication.addActivity(this);
		Intent intent = getIntent();
		chatId = intent.getStringExtra("chat_id");
		displayType = intent.getIntExtra("value", 1);
		titleView = (TextView) findViewById(R.id.titleName);
		firstOption = findViewById(R.id.disp_type_first_layout);
		secondOption = findViewById(R.id.disp_type_second_layout);
		loadingView = findViewById(R.id.changeGroupNameLoadingView);
		titleView.setText(R.string.display_types);
		displayTypeText = (TextView) findViewById(R.id.disp_type_first_text);
		// Only 1 and 2 have labels; any other value leaves whatever text the layout gives
		// displayTypeText.
		if (displayType == 1) {
			displayTypeText.setText(R.string.disp_type_first);
		}
		else if (displayType == 2) {
			displayTypeText.setText(R.string.disp_type_second);
		}
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new DisplayTypeFinishClickListener(this));
		firstOption.setOnClickListener(new DisplayTypeFirstListener(this));
		secondOption.setOnClickListener(new DisplayTypeSecondListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}

	static void submitDisplayType(ChangeGroupTalkDisplayTypeActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		SetChatDisplayTypeRequest request = new SetChatDisplayTypeRequest(activity.chatId, activity.displayType);
		// The outcome goes to ChangeDisplayTypeCallback, which holds the activity; nothing in this
		// method hides loadingView again.
		TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new ChangeDisplayTypeCallback(activity));
	}
}
