/*
 * Shows top-message summaries whose msgType is "34" from TopMsgDao, leaving out the summary from
 * sender 10005. It sets that 10005 summary's stored count to the sum of the shown counts.
 * loadMessages runs in onCreate and again whenever MsgReceiver gets the clear-talk-message
 * broadcast, which onResume registers once. decreaseUnreadCount lets package classes subtract from
 * the stored count. updateUnreadCount clamps that count at zero and writes it back.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.SimpleTopMsgAdapter;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

public class EnterpriseNumberActivity extends SlideActivity {
	
	private ListView msgList;
	SimpleTopMsgAdapter msgAdapter;
	private MsgReceiver receiver = null;
	TopMsgDao msgManager = new TopMsgDao();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.icon_list);
		TextView titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(getResources().getString(R.string.enterprise_number));
		msgList = (ListView)findViewById(R.id.simple_msg_list);
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new EnterpriseNumberFinishClickListener(this));
		msgList.setOnItemClickListener(new EnterpriseItemClickListener(this));
		loadMessages();
	}

	static void decreaseUnreadCount(EnterpriseNumberActivity activity, int num) {
		activity.updateUnreadCount(num, false);
	}

	final void updateUnreadCount(int num, boolean isReseted) {
		// The returned object is dereferenced without a null check, and the update only happens
		// when its fromCustId is 10005.
		EliteTopMsg myMsgHelpSummary = msgManager.getLastTopMsg(10005L, 1);
		if (myMsgHelpSummary.fromCustId == 10005L) {
			if (isReseted) {
				myMsgHelpSummary.msgCount = num;
			} else {
				myMsgHelpSummary.msgCount -= num;
			}
			// Example: a stored count of 3 minus 5 gives -2, which is clamped to 0 before saving.
			if (myMsgHelpSummary.msgCount < 0) {
				myMsgHelpSummary.msgCount = 0;
			}
			msgManager.updateTopMsg(myMsgHelpSummary);
		}
	}
	
	private void loadMessages() {
		int num = 0;
		ArrayList<EliteTopMsg> msgs = msgManager.getAllTopMsgs();
		int len = msgs.size();
		// Walks backwards so that remove(i) does not shift entries still to be visited; for
		// example types 34, 10, 34 with counts 2, 4, 1 keep two items and num is 3.
		for (int i = len - 1; i >= 0; i--) {
			if (10005L == msgs.get(i).fromCustId 
					|| !msgs.get(i).msgType.equals("34")) {
				msgs.remove(i);
			} else {
				num += msgs.get(i).msgCount;
			}
		}
		// Reset mode, so the 10005 summary's count becomes the total left in the list.
		updateUnreadCount(num, true);
		msgAdapter = new SimpleTopMsgAdapter(this, msgs);
		msgList.setAdapter(msgAdapter);
	}
	
	/**
	 * Inner class so that its no-argument constructor can capture the enclosing activity.
	 */
	public class MsgReceiver extends BroadcastReceiver {
		private EnterpriseNumberActivity activity;
		
		public MsgReceiver() {
			activity = EnterpriseNumberActivity.this;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION")) {
				activity.loadMessages();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// receiver stays non-null after the first onResume, so later resumes do not register it
		// again.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
			receiver = new MsgReceiver();
			// API 33 and up takes an export flag, and RECEIVER_NOT_EXPORTED keeps other apps from
			// delivering this action.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
