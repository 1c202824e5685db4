/*
 * Lists the other members of a group so that one can be picked as the new admin. onCreate loads
 * participants for the groups_id extra from GroupTalkCustDao and drops the current user. It copies
 * name, avatar and custId of each remaining member into GroupTalkCustView rows and binds them to
 * participantList through GroupTalkAdapter. Row clicks and the confirm text are handled by
 * listener classes that get this activity and share participantAdapter, headerView and
 * selectedPosition through package access.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.GroupTalkAdapter;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;

public class ChooseNewGroupAdminActivity extends SlideActivity {
	
	private Button submitButton;
	private TextView titleView;
	private TextView doneText;
	ListView participantList;
	private String groupsId = "";
	private ArrayList<GroupTalkCustView> participants = new ArrayList<GroupTalkCustView>();
	private GroupTalkCustDao groupManager = new GroupTalkCustDao();
	GroupTalkAdapter participantAdapter;
	View headerView;
	/**
	 * Starts at -1, which is not a valid list position.
	 */
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_new_group_admin);
		JingYingHuiApplication.addActivity(this);
		participantList = (ListView) findViewById(R.id.new_admin_list);
		submitButton = (Button) findViewById(R.id.send_tips_to_contact_submit_button);
		titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(R.string.choose_group_admin);
		doneText = (TextView)findViewById(R.id.save);
		Intent intent = getIntent();
		groupsId = intent.getStringExtra("groups_id");
		doneText.setText(R.string.confirm);
		submitButton.setVisibility(View.GONE);
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new ChooseAdminFinishListener(this));
		// Long.valueOf throws NumberFormatException when groups_id is missing or not numeric, so
		// this screen needs a numeric id extra.
		ArrayList<GroupTalkParticipant> list = groupManager.getParticipants(Long.valueOf(groupsId));
		int len = list.size();
		// The current user id is compared as a string with custId + ""; only the first match is
		// removed and the loop stops right after, so no index is read after the list shrinks.
		for (int i = 0; i < len; i++) {
			if (JingYingHuiApplication.appPrefs.getUserId().equals(list.get(i).custId + "")) {
				list.remove(i);
				break;
			}
		}
		GroupTalkParticipant participant = new GroupTalkParticipant();
		for (int i = 0; i < list.size(); i++) {
			participant = list.get(i);
			GroupTalkCustView view = new GroupTalkCustView();
			view.name = participant.name;
			view.avatar = participant.avatar;
			view.custId = participant.custId;
			participants.add(view);
		}
		participantAdapter = new GroupTalkAdapter(this, participants);
		participantList.setAdapter(participantAdapter);
		participantList.setOnItemClickListener(new AdminItemClickListener(this));
		doneText.setOnClickListener(new ConfirmAdminClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
