/*
 * Lets the user pick a group chat, and can carry along a message to forward. onCreate reads an
 * optional "forwardMsg" parcelable, attaches an empty adapter, shows the loading view and starts
 * GroupTalkLoadTask. That task only queues a group chat list request with TaskManager, and the
 * result goes to GroupTalkLoadCallback. Picking a group opens MessageListActivity for it, passes
 * the forward message on if one exists, and finishes this screen.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.PickGroupTalkAdapter;
import com.zendatec.jingyinghui.chat.GroupChatListRequest;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.selrelio.model.GroupTalk;

import java.util.ArrayList;

public class PickGroupTalkActivity extends SlideActivity implements PickGroupTalkAdapter.OnItemClickListener {

	PickGroupTalkAdapter adapter;

	ArrayList<GroupTalk> talks = new ArrayList<GroupTalk>();

	private PullToRefreshListView listView;

	GroupTalkDao talkRepository = new GroupTalkDao();

	View loadingView;

	Handler handler = new PickGroupTalkHandler(this);

	private EliteMsg forwardMsg;
	/**
	 * Becomes true through onDestroy or markDestroyed, and nothing here sets it back to false.
	 */
	boolean destroyed = false;

	/**
	 * A static entry point so other classes in the package can flag an instance as destroyed
	 * without touching the field directly.
	 */
	static void markDestroyed(PickGroupTalkActivity activity) {
		activity.destroyed = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_group_talk);

		JingYingHuiApplication.addActivity(this);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.select_group_talk);

		loadingView = findViewById(R.id.loading);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			Parcelable parcelable = bundle.getParcelable("forwardMsg");
			if(parcelable != null){
				forwardMsg = (EliteMsg) parcelable;
			}
		}

		findViewById(R.id.close_button).setOnClickListener(new PickGroupTalkCloseListener(this));

		// The adapter starts with its own empty list, and the loading view stays visible from here
		// until the results are handled.
		adapter = new PickGroupTalkAdapter(this,  new ArrayList<GroupTalk>());
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		loadingView.setVisibility(View.VISIBLE);

		new GroupTalkLoadTask().execute();
	}
	
	@Override
	public void onResume() {		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy, so it is already true while the rest of teardown
		// runs.
		destroyed = true;
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}

	@Override
	public final void onItemClick(GroupTalk item) {
		Intent intent = new Intent(this, MessageListActivity.class);
		// With CLEAR_TOP, if MessageListActivity is already in the task, the activities above it
		// are removed and that instance receives the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		// The group id is passed as decimal text, and every group picked here is sent with
		// chatType "2".
		bundle.putString("chat_id", item.id + "");
		bundle.putString("chatType", "2");

		if(forwardMsg != null){
			bundle.putParcelable("forwardMsg", forwardMsg);
		}

		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes the picker, so pressing back from the chat does not return to it.
		finish();
	}

	final class GroupTalkLoadTask extends AsyncTask<Void, Void, Void>{
		PickGroupTalkActivity owner = PickGroupTalkActivity.this;

		@Override
		protected final Void doInBackground(Void... params) {
			return loadGroupTalks();
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/**
		 * Runs on the background thread but only queues the request in mode 4, handing this task
		 * to the callback. It swallows any exception and always returns null. onPostExecute adds
		 * nothing, so it fires as soon as the request is queued, not when the list arrives.
		 */
		private Void loadGroupTalks() {
			try {
				GroupChatListRequest request = new GroupChatListRequest();
				TextTaskBuilder builder = new TextTaskBuilder(request).setMode(4);
				TaskManager.getInstance().executeByUrl(builder, new GroupTalkLoadCallback(this));				
			} catch (Exception e) {
			}

			return null;
		}
	}
}
