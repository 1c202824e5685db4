/*
 * Shows the details of the red packet order named by the "order_no" extra, using the
 * group_task_detail layout. It sets up the header views and an adapter of records over the items
 * list. It then requests the order and hands the reply to RedPacketDetailCallback, which receives
 * this activity and with it the views and the adapter.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.RoundedImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.TaskDraft;

import java.util.ArrayList;

public class RedPacketdetailActivity extends SlideActivity {
	TextView nameView;
	TextView amountView;
	TextView timeView;
	TextView statusView;
	RoundedImageView avatarView;
	private ListView listView;
	private ArrayList<TaskDraft> items = new ArrayList<TaskDraft>();
	/**
	 * Given the items list at creation; the record rows it shows come from that list.
	 */
	RedPacketRecordAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_task_detail);
		JingYingHuiApplication.addActivity(this);
		// Null when the extra is missing, and passed to the request exactly as it is.
		String orderNo = this.getIntent().getStringExtra("order_no");
		((TextView) findViewById(R.id.title)).setText(this.getResources().getString(R.string.red_packet_detail));
		nameView = (TextView) findViewById(R.id.name);
		timeView = (TextView) findViewById(R.id.time);
		amountView = (TextView) findViewById(R.id.amount);
		statusView = (TextView) findViewById(R.id.status);
		avatarView = (RoundedImageView) findViewById(R.id.avatar);
		listView = (ListView) findViewById(R.id.list);
		// A placeholder shown until the order reply arrives.
		amountView.setText("¥0.0");
		
		adapter = new RedPacketRecordAdapter(this, items);
		listView.setAdapter(adapter);

		findViewById(R.id.close_button).setOnClickListener(new RedPacketDetailCloseClickListener(this));
		GetRedPacketOrderRequest request = new GetRedPacketOrderRequest(orderNo);
		TextTaskBuilder builder = new TextTaskBuilder(request).setMode(0);
		// The request is queued last, after every view and the adapter are set up, so the callback
		// always finds them ready.
		TaskManager.getInstance().executeByUrl(builder, new RedPacketDetailCallback(this));	
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
