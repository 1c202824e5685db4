/*
 * Edits a group's nickname. onCreate loads the group named by the talkId extra from GroupTalkDao,
 * puts its name in the edit field, shows how many of maxLength characters remain and wires the
 * save button. The text watcher, the cancel listener and a delayed keyboard task are attached in
 * every case. The finished flag is set on back, on destroy and by markFinished.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.selrelio.model.GroupTalk;

import java.util.Timer;

/**
 * 更改圈子昵称
 */
public class UpdateNickNameActivity extends FragmentActivity {
    int selectionStart;
    int selectionEnd;
    
    // 圈子昵称
    EditText nickEdit;
    CharSequence hintText;
    
    // 标题，确定
    private TextView titleView, confirmView;
    
    // 圈子id，圈子
    String talkId;
    private GroupTalk groupTalk;

	static void markFinished(UpdateNickNameActivity activity) {
		activity.finished = true;
	}
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		JingYingHuiApplication.addActivity(this);
		
		setContentView(R.layout.change_chatroom_nickname);
		
		// 加载进度条
		this.rootView = findViewById(R.id.progressbar);
		// 圈子昵称输入框
		this.nickEdit = (EditText)findViewById(R.id.edittext);
		// 标题，确定
		this.titleView = (TextView) findViewById(R.id.header_title);
		this.confirmView = (TextView) findViewById(R.id.header_subtitle);
		// 设置标题为圈子昵称
		this.titleView.setText(R.string.chatroom_nickname);

		// 剩余可输入文字数
		this.countView = (TextView)findViewById(R.id.remained_text);
		
		// 确定
		this.confirmView.setText(R.string.save_text);

		Intent intent = getIntent();
		// Without a talkId extra the field starts empty and the save button gets no listener.
		if (intent.hasExtra("talkId")){
		    this.talkId = intent.getStringExtra("talkId");
		    
	    	// If anything here throws, for example Long.valueOf on a non-numeric talkId, the catch
	    	// ignores it and every later line in the block is skipped, including the save
	    	// listener.
	    	try {
	    		this.groupTalk = GroupTalkDao.getById(Long.valueOf(this.talkId));
				this.nickEdit.setText(this.groupTalk.name);
				this.confirmView.setOnClickListener(this.clickListener);
				// Remaining count is maxLength minus the current name length: a 7-character name
				// shows 18.
				this.countView.setText(this.maxLength - this.groupTalk.name.length()+"");
				this.nickEdit.setHint(R.string.chatroom_nickname);
			} catch (Exception e) {
			}
			
		}
		// The watcher is added after setText, so loading the stored name does not trigger it.
		this.nickEdit.addTextChangedListener(this.textWatcher);
		// Places the cursor after the last character of the loaded name.
		this.nickEdit.setSelection(this.nickEdit.getText().length());
		// 返回上个页面
		findViewById(R.id.back).setOnClickListener(new NickNameCancelListener(this));
		
		// ShowKeyboardTask runs once, 100 ms later, on the Timer's background thread.
		new Timer().schedule(new ShowKeyboardTask(this), 100);
	}

	View rootView;
	GroupTalkDao groupManager = new GroupTalkDao();
	
	/**
	 * Upper bound used when computing the remaining-character count.
	 */
	int maxLength = 25;
    TextView countView;
    
    boolean finished = false;

    //编辑框改变监听
	private TextWatcher textWatcher = new NickNameTextWatcher(this);

	private View.OnClickListener clickListener = new NickNameSaveListener(this);
	
	Handler nickHandler = new NickNameHandler(this);

	/**
	 * The flag is set and the keyboard hidden before the activity finishes.
	 */
	public void onBackPressed(){
		this.finished = true;
		this.hideKeyboard();
		finish();
		super.onBackPressed();
	}
	
	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		this.finished = true;
		
		JingYingHuiApplication.removeActivity(this);
		
		super.onDestroy();
	}

	final void hideKeyboard() {
		((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(this.nickEdit.getWindowToken(), 0);
	}
}
