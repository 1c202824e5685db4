/*
 * Single-field editor for a group's name or introduction, depending on the type extra. onCreate
 * fills the field from the value extra and picks a title and length limit for the type. It shows
 * the remaining character count in remainingCountView and installs a LengthFilter.
 * IntroduceTextWatcher, the save and cancel listeners and a delayed timer task all get this
 * activity and use its package fields. updateIntroduce sends an UpdateGroupIntroduceRequest
 * through TaskManager and passes text and id on to UpdateIntroduceCallback.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.request.group.UpdateGroupIntroduceRequest;

import java.util.Timer;

public class EditGroupIntroduceActivity extends SlideActivity {
	
	GroupTalkDao editor = new GroupTalkDao();
	TextView remainingCountView;
	EditText inputField;
	private TextView titleView;
	private RelativeLayout doneButton;
	String type;
	private String value;
	int entityId;
	private TextView doneText;
	int extraLimit;
	int extraCount;
	int maxLength;
	CharSequence pendingText;
	int editStart;
	int editEnd;
	
	private View.OnClickListener doneClickListener = new IntroduceSaveListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_introduction);
		JingYingHuiApplication.addActivity(this);
		titleView = (TextView)findViewById(R.id.titleName);
		inputField = (EditText)findViewById(R.id.inputEdit);
		remainingCountView = (TextView)findViewById(R.id.limitTip);
		doneText = (TextView)findViewById(R.id.save);
		doneButton = (RelativeLayout)findViewById(R.id.buttonlayout);
		// The Timer runs the task 100 ms later on its own background thread.
		Timer timer = new Timer();  
		timer.schedule(new IntroduceShowKeyboardTask(this), 100);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		value = intent.getStringExtra("value");
		entityId = intent.getIntExtra("id", 0);
		// The type extra must be present here, because equals is called on it; the checks further
		// down call equals on the literal instead.
		if (type.equals("talk_group_introduce")) {
			titleView.setText(R.string.group_introduce_text);
		}
		if (value != null) {
			inputField.setText(value);
			inputField.setSelection(value.length());
		}
		doneText.setText(R.string.confirm);
		doneText.setOnClickListener(doneClickListener);
		doneButton.setOnClickListener(new IntroduceCancelListener(this));
		inputField.addTextChangedListener(new IntroduceTextWatcher(this));
		// Limits are group_name 25, group_intro 300 and talk_group_introduce 140, so an
		// 18-character value under group_name shows 7 remaining.
		if("group_name".equals(type)){
			titleView.setText(R.string.group_name);
			remainingCountView.setText(String.valueOf(25 - inputField.getText().toString().length()));
			maxLength = 25;
		}else if("group_intro".equals(type)){
			titleView.setText(R.string.introduce);
			remainingCountView.setText(String.valueOf(300 - inputField.getText().toString().length()));
			maxLength = 300;
		}else if("talk_group_introduce".equals(type)){
			titleView.setText(R.string.introduce);
			remainingCountView.setText(String.valueOf(140 - inputField.getText().toString().length()));
			maxLength = 140;
			inputField.setHint(R.string.group_introduce_text);
		}
		// For any other type maxLength stays 0, and LengthFilter(0) rejects every typed character.
		InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};
		inputField.setFilters(filters);
	}

	static void hideKeyboard(EditGroupIntroduceActivity activity) {
		((InputMethodManager) activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
	}

	/**
	 * Sends the id and text it is given rather than reading entityId or inputField, so callers
	 * pass in the values to save.
	 */
	static void updateIntroduce(EditGroupIntroduceActivity activity, int id, String text) {
		UpdateGroupIntroduceRequest request = new UpdateGroupIntroduceRequest(id, text);
		TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new UpdateIntroduceCallback(activity, text, id));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
