/*
 * Add-friends screen with a search box, clear and search buttons, and three entry rows. The back
 * button, the box, the buttons and each row are handled by a separate listener class that receives
 * this activity. Those classes share searchInput, clearButton, submitButton and savedText through
 * package access. showConfirmDialog and showAlternateConfirmDialog build the same tip dialog with
 * OK and Cancel buttons. They differ only in the prompt string and in which OK/Cancel listener
 * pair they attach. The activity adds itself to the application class in onCreate and removes
 * itself in onDestroy.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * 
 * 添加好友的页面
 * 
 *
 */
public class AddFriendActivity extends SlideActivity {
	
	TextView searchInput;
	ImageView clearButton;
	Button submitButton;
	CharSequence savedText;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		JingYingHuiApplication.addActivity(this);
		searchInput = (EditText) findViewById(R.id.searchInputEdit);
		searchInput = (EditText) findViewById(R.id.searchInputEdit);
		clearButton = (ImageView) findViewById(R.id.clearSearch);
		submitButton = (Button) findViewById(R.id.searchButton);
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new AddFriendCloseClickListener(this));
		searchInput.addTextChangedListener(new AddFriendSearchTextWatcher(this));
		clearButton.setOnClickListener(new AddFriendClearSearchClickListener(this));
		submitButton.setOnClickListener(new AddFriendSearchClickListener(this));
		RelativeLayout sendRadarLayout = (RelativeLayout) findViewById(R.id.send_radar);
		sendRadarLayout.setOnClickListener(new RadarClickListener(this));
		LinearLayout syncContactsLayout = (LinearLayout) findViewById(R.id.invite_from_mobile_contacts);
		syncContactsLayout.setOnClickListener(new InviteContactsClickListener(this));
		RelativeLayout shareQRcodeLayout = (RelativeLayout) findViewById(R.id.invite_from_QR);
		shareQRcodeLayout.setOnClickListener(new InviteFriendClickListener(this));
		TextView titleView = (TextView) findViewById(R.id.titleName);
		titleView.setText(R.string.add_friends);
	}

	/**
	 * Shows the radar prompt; the OK listener is given the activity, while the Cancel listener
	 * takes no arguments and so cannot reach this screen.
	 */
	static void showConfirmDialog(AddFriendActivity activity) {
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(activity.getResources().getString(R.string.radar_enable_prompt));
		builder.setPositiveButton(R.string.dialog_ok, new ConfirmDialogOkListener(activity));
		builder.setNegativeButton(R.string.dialog_cancel, new ConfirmDialogCancelListener());
		builder.create().show();
	}

	/**
	 * Same dialog layout as showConfirmDialog but with the contacts prompt and its own OK/Cancel
	 * listener pair, so a change to dialog styling has to be made in both methods.
	 */
	static void showAlternateConfirmDialog(AddFriendActivity activity) {
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(activity.getResources().getString(R.string.contacts_enable_prompt));
		builder.setPositiveButton(R.string.dialog_ok, new AlternateDialogOkListener(activity));
		builder.setNegativeButton(R.string.dialog_cancel, new AlternateDialogCancelListener());
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
