/*
 * Shows recent conversations, the rows of the TOP_MSG table newest first, so the user can choose
 * where to forward the message passed in as "forwardMsg". The header row, the list items, the
 * close button and the confirm button each get a listener built with this activity. LoadTopMsgTask
 * reads the table on a background thread into its messages field. On the UI thread it then hands
 * the adapter only the entries whose category is not "34".
 */
package com.zendatec.jingyinghui.activity.talk;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.TopMsgAdapter;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

public class PickTalkActivity extends SlideActivity {
	private TopMsgDao msgStore = new TopMsgDao();
	private ListView listView;
	TopMsgAdapter adapter;
	EliteMsg forwardMsg;
	private TextView titleView;

	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_talk);

		JingYingHuiApplication.addActivity(this);

		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		// The header must be added before setAdapter below, which older ListView versions require.
		View header = LayoutInflater.from(this).inflate(R.layout.conv_item_topmsg, null);
		listView.addHeaderView(header);

		titleView.setText(R.string.select_talk);

		// The starting intent must carry extras: getExtras() returns null without them and this
		// line then throws.
		forwardMsg = getIntent().getExtras().getParcelable("forwardMsg");

		header.setOnClickListener(new ForwardClickListener(this));
		findViewById(R.id.close_button).setOnClickListener(new PickTalkCloseClickListener(this));
		confirmButton = (Button) findViewById(R.id.confirm_button);

		adapter = new TopMsgAdapter(this);
		listView.setAdapter(adapter);
		// Because of the header, position 0 of the item click is the header row, so adapter rows
		// start at position 1.
		listView.setOnItemClickListener(new PickTalkItemClickListener(this));

		confirmButton.setOnClickListener(new PickTalkConfirmClickListener(this));
		new LoadTopMsgTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}

	final class LoadTopMsgTask extends AsyncTask<Void, Void, Void> {
		private PickTalkActivity owner = PickTalkActivity.this;
		/**
		 * Starts empty, so if the query throws, onPostExecute works on an empty list and the
		 * adapter gets nothing.
		 */
		private ArrayList<EliteTopMsg> messages = new ArrayList<EliteTopMsg>();

		@Override
		protected final Void doInBackground(Void... params) {
			return loadTopMessages();
		}

		private Void loadTopMessages() {
			try {
				TopMsgDao dao = owner.msgStore;
				// Queries the table directly through the chat service rather than the DAO.
				// msg_time desc puts the newest conversation first.
				Cursor cursor = JingYingHuiApplication.getInstance().getChatService().rawQuery("select * from TOP_MSG order by msg_time desc");
				ArrayList<EliteTopMsg> tops = new ArrayList<EliteTopMsg>();
				// A null cursor leaves tops empty. On an empty cursor, moveToFirst leaves
				// isAfterLast true, so the loop body never runs.
				if (cursor != null) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						EliteTopMsg msg = new EliteTopMsg();
						// getColumnIndex returns -1 for a column that is absent from the result
						// set.
						int idx_msgNo = cursor.getColumnIndex("msg_no");
						int idx_msgId = cursor.getColumnIndex("msg_id");
						int idx_msgType = cursor.getColumnIndex("msg_type");
						int idx_chatType = cursor.getColumnIndex("chat_type");
						int idx_msgTime = cursor.getColumnIndex("msg_time");
						int idx_fromCustId = cursor.getColumnIndex("from_cust_id");
						int idx_content = cursor.getColumnIndex("content");
						int idx_category = cursor.getColumnIndex("category");
						int idx_msgCount = cursor.getColumnIndex("msgcount");
						int idx_fromName = cursor.getColumnIndex("from_name");
						int idx_isEditor = cursor.getColumnIndex("is_editor");
						int idx_id = cursor.getColumnIndex("_id");

						msg.msgNo = cursor.getString(idx_msgNo);
						msg.msgId = cursor.getString(idx_msgId);
						msg.msgType = cursor.getString(idx_msgType);
						msg.chatType = cursor.getInt(idx_chatType);
						msg.msgTime = cursor.getLong(idx_msgTime);
						msg.fromCustId = cursor.getLong(idx_fromCustId);
						msg.content = cursor.getString(idx_content);
						msg.msgCount = cursor.getInt(idx_msgCount);
						msg.category = cursor.getString(idx_category);
						msg.fromName = cursor.getString(idx_fromName);
						msg.isEditor = cursor.getInt(idx_isEditor);
						msg.id = cursor.getInt(idx_id);

						tops.add(msg);
						cursor.moveToNext();
					}
					cursor.close();
				}
				// Assigned only after the whole cursor is read, so an exception partway through
				// drops every row read so far.
				messages = tops;
			} catch (Exception ex) {
				Log.e("e", ex.getMessage());
			}

			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			ArrayList<EliteTopMsg> couldForwardMsg = new ArrayList<EliteTopMsg>();

			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).category.equals("34")) {
					messages.remove(i);
				}
			}

			// This second pass copies only entries whose category is not "34" into a fresh list.
			// The adapter never receives such an entry, whatever the first pass left behind.
			for (int i = 0, size = messages.size(); i < size; i++) {
				EliteTopMsg eliteTopMsg = messages.get(i);
				if (!eliteTopMsg.category.equals("34")) {
					couldForwardMsg.add(eliteTopMsg);
				}
			}
			owner.adapter.setMessages(couldForwardMsg);

			super.onPostExecute(result);
		}
	}
}
