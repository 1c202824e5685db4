/*
 * Lists a group's participants, read from the local GroupTalkCustDao for the group id passed in
 * "to_cust_id", leaving out the current user. When the store has none, it asks the application to
 * send an "at" message to the group in the background. A receiver for the talk-detail action is
 * registered on each resume and unregistered in onDestroy; it and the handler are both built on
 * this activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.ParticipantAdapter;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;

/**
 * 群成员列表
 *
 */
public class GroupMemberActivity extends SlideActivity {
	private TextView titleView;
	private TextView rightTitleView;
	private ArrayList<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();//群参与人集合
	private PullToRefreshListView listView;//群参与人列表
	private GroupTalkCustDao store = new GroupTalkCustDao();
	private String toCustId;//群id.
	private ParticipantAdapter adapter;
	/**
	 * Created together with the activity and never reassigned, so the null checks in onResume and
	 * onDestroy always pass.
	 */
	private BroadcastReceiver talkReceiver = new GroupMemberTalkReceiver(this);
	
	Handler handler =  new GroupMemberHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_member_view);
		JingYingHuiApplication.addActivity(this);
		
		this.rightTitleView = (TextView) findViewById(R.id.tv_right);
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.titleView.setText(R.string.group_member);
		this.rightTitleView.setVisibility(View.GONE);

		this.listView = (PullToRefreshListView) this.findViewById(R.id.post_listview);
		
		toCustId = this.getIntent().getStringExtra("to_cust_id");
		// Must run after listView is found, because loadMembers sets its adapter.
		loadMembers();
		
		listView.setOnItemClickListener(new GroupMemberItemClickListener(this));
		
		View closeButton = (View)findViewById(R.id.iv_left);
        closeButton.setOnClickListener(new GroupMemberCloseListener(this));
	}
	
    @Override
    protected void onResume()
    {
        super.onResume();
        if (this.talkReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION");
			// API 33 and above use the flag overload, and RECEIVER_NOT_EXPORTED stops other apps
			// from delivering this action.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(talkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(talkReceiver, intentFilter);
			}
        }
    }

	/**
	 * 加载成员
	 */
	final void loadMembers() {
		ArrayList<GroupTalkParticipant> participant = new ArrayList<GroupTalkParticipant>();
		// toCustId is parsed as a long, so a missing or non-numeric extra throws
		// NumberFormatException. The empty list created just above is replaced by the DAO result.
		participant = this.store.getParticipants(Long.valueOf(toCustId).longValue());
		
		// With no stored participants, a background "at" message is sent, while the screen still
		// shows the empty list for now.
		if (participant.size() == 0) {
			JingYingHuiApplication.getInstance().sendInBackground(JingYingHuiApplication.appPrefs.getUserId(), toCustId, "at", null);
		}
		
		this.participants = participant;
		int participantsLength = this.participants.size();
		// Removes only the first participant whose custId, as text, equals the logged-in user id.
		// The break right after the removal keeps the cached length from being used against the
		// shorter list.
		for (int i=0; i<participantsLength; i++) {
			if ((this.participants.get(i).custId + "").equals(JingYingHuiApplication.appPrefs.getUserId())) {
				this.participants.remove(i);
				break;
			}
		}
		adapter = new ParticipantAdapter(this, participants);
        listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (talkReceiver != null) {
			unregisterReceiver(talkReceiver);
        }
        JingYingHuiApplication.removeActivity(this);
	}
}
