/*
 * Talk list fragment that shows stored talks under a search header. It reloads them on a
 * background AsyncTask and routes UI updates through uiHandler, a TalkListHandler, by message
 * code. onResume reloads when the application's enabledFlag is set, registers MsgReceiver once on
 * the host activity, resets unusedCounter and cancels notification 0; onDestroy unregisters the
 * receiver. MsgReceiver turns its actions into a direct reload or into handler codes 0, 1 and 2,
 * and LoadTalkListTask posts code 3 when it finishes. A menu button shows an overlay of
 * add-friend, group-talk and scan entries.
 */
package com.zendatec.jingyinghui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.EliteTopMsgAdapter;
import com.zendatec.jingyinghui.callbacks.StringIntListener;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.task.TaskResult;

import java.util.ArrayList;

public class TalkListFragment extends Fragment {
	private View rootView;
	private View overlayTouchView;
	RelativeLayout overlayLayout;
	private ImageView menuButton;
	TextView statusText;
	private LayoutInflater inflater;
	Activity activity;
	StringIntListener listener;
	ListView listView;
	protected EliteTopMsgAdapter adapter;
	EliteTopMsg lastMsg;
	private LinearLayout headerLayout;
	protected TopMsgDao messageStore = new TopMsgDao();
	MessageDao groupStore = new MessageDao();
	/**
	 * LoadTalkListTask reassigns this list rather than clearing it; updateBadge sums msgCount over
	 * it.
	 */
	protected ArrayList<EliteTopMsg> talks = new ArrayList<EliteTopMsg>();
	/**
	 * msgReceiver stays null until the first registration. talkListTask tracks the load in flight
	 * so that a new reload can cancel it.
	 */
	private MsgReceiver msgReceiver = null;
	private LoadTalkListTask talkListTask = null;
	private Handler uiHandler = new TalkListHandler(this);
	
	protected com.selrelio.task.BaseTask loadTask;
	com.selrelio.task.TaskCallback taskCallback = new TalkDeleteTaskCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Views and listeners are set up only on the first call; later calls reuse rootView and
		// only store the new inflater.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.talk_list, null);
			
			((TextView)rootView.findViewById(R.id.tv_title)).setText(R.string.talk);
			statusText = (TextView) rootView.findViewById(R.id.status_text);
			rootView.findViewById(R.id.left_button).setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.right_button).setVisibility(View.INVISIBLE);
			
			menuButton = (ImageView) rootView.findViewById(R.id.img_menu_one);
			menuButton.setVisibility(View.VISIBLE);
			
			listView = (ListView) rootView.findViewById(R.id.talk_listview);
			
			headerLayout = (LinearLayout)this.inflater.inflate(R.layout.talk_header_part, null);
			listView.addHeaderView(headerLayout);
			
			overlayLayout = (RelativeLayout)rootView.findViewById(R.id.overlay_frame);
			overlayTouchView = rootView.findViewById(R.id.overlay_touch_view);
			overlayTouchView.setOnTouchListener(new TalkListHideOverlayTouchListener(this));
			
			rootView.findViewById(R.id.add_friend_button).setOnClickListener(new TalkListAddFriendListener(this));
			rootView.findViewById(R.id.group_talk_button).setOnClickListener(new TalkListPickFriendsListener(this));
			rootView.findViewById(R.id.scan_button).setOnClickListener(new ScanQrClickListener(this));
			headerLayout.setOnClickListener(new SearchTalkClickListener(this));
			
			listView.setOnItemClickListener(new TalkItemClickListener(this));
			listView.setOnItemLongClickListener(new TalkItemLongClickListener(this));
			menuButton.setOnClickListener(new TalkListShowOverlayListener(this));
			
		}
		// The cached root is detached from its old parent so the container can add it again
		// without an IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}
	
	@Override
	public void onResume() {
		// The reload happens before super.onResume and only while enabledFlag is true; otherwise
		// the list keeps what it last showed.
		if (JingYingHuiApplication.enabledFlag) {
			reloadTalkList();
		}
		
		// Registered once per instance even though onResume repeats. From API 33,
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if(msgReceiver == null) {
			IntentFilter itFilter=new IntentFilter();
			itFilter.addAction("com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION");
			itFilter.addAction("com.zendatec.com.circle.service.UPDATE_GROUP_NAME_FROM_HTTP_ACTION");
			itFilter.addAction("com.zendatec.jingyinghui.UPDATE_CONN_STAUTS_ACTION");
			itFilter.addAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
			itFilter.addAction("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE");
			msgReceiver = new MsgReceiver();
			//注册BroadcastReceiver
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(msgReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(msgReceiver, itFilter);
			}
		}
		// Each time the list is shown, this resets the application's unusedCounter and cancels the
		// notification with id 0.
		JingYingHuiApplication.unusedCounter = 0;
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// This runs before onDetach clears activity, so the receiver is removed from the activity
		// it was registered on.
		if(msgReceiver != null)
			activity.unregisterReceiver(msgReceiver);
		super.onDestroy();
	}
	
	/**
	 * Cancels any earlier load before starting another. cancel(true) may interrupt a running
	 * doInBackground, and a cancelled AsyncTask calls onCancelled instead of onPostExecute, so
	 * only the newest load posts code 3.
	 */
	protected final void reloadTalkList() {
		if (talkListTask != null) {
			talkListTask.cancel(true);
		}
		talkListTask = new LoadTalkListTask();
		talkListTask.execute();
	}

	// sums the unread counts of all talks and reports the total
	static void updateBadge(TalkListFragment fragment) {
		// Example: msgCount values 3, 0 and 5 give 8, which is stored as the talk unread count and
		// sent as onItemSelected("add", 8). listener must already be set by onAttach.
		int total = 0;
		for (int index = 0; index < fragment.talks.size(); index++) {
			if (fragment.talks.get(index).msgCount != 0) {
				total += fragment.talks.get(index).msgCount;
			}
		}
		JingYingHuiApplication.userData.setTalkUnreadCount(total);
		fragment.listener.onItemSelected("add", total);
	}
	
	/**
	 * Builds a dialog with one item, the localized delete label. The title is the talk title for
	 * chatType 1 with a non-empty title, friends_talk for chatType 2, and cal_cancel otherwise;
	 * for example, chatType 1 with an empty title gets cal_cancel.
	 */
	public final void showTalkOptions(EliteTopMsg talk) {
		String deleteLabel = activity.getResources().getString(R.string.delete);
		String[] items = new String[1];
		items[0] = deleteLabel;
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		ListView listView = new ListView(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the rows.
		listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		listView.setTag(items);
		listView.setAdapter(new ArrayAdapter<String>(activity,
				R.layout.dlg_custom_layout_item, items));
		builder.setListView(listView);
		builder.setMessage("");
		if (!TextUtils.isEmpty(talk.title) && talk.chatType == 1) {
			builder.setTitle(talk.title);
		} else if (talk.chatType == 2) {
			builder.setTitle(R.string.friends_talk);
		} else {
			builder.setTitle(R.string.cal_cancel);
		}
		builder.create().show();
		// The item click listener is attached after show() and gets both this fragment and the
		// builder.
		listView.setOnItemClickListener(new TalkTypeItemClickListener(this, builder));
	}
	
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast makes attach fail with ClassCastException if the host does not implement
		// StringIntListener; updateBadge calls listener.
		listener = (StringIntListener) activity;
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onStart() {
		super.onStart();
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	/*
	 * 广播接收器
	 */
	public class MsgReceiver extends BroadcastReceiver{

		/**
		 * The talk-detail action posts code 0, with the name in obj and chat_id in arg1, only when
		 * status is "success". The connection-status action posts code 1 with status_code in arg1,
		 * which is 0 when missing. The clear action posts code 2. The push action posts code 2
		 * only for the last message, with is_last_msg defaulting to true. The group-name action
		 * calls reloadTalkList directly.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.com.circle.service.UPDATE_GROUP_NAME_FROM_HTTP_ACTION")) {
				reloadTalkList();
			} else if(intent.getAction().equals("com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION")){
				String status=intent.getStringExtra("status");
				if(status.equals("success")){
					String name=intent.getStringExtra("name");
					int chat_id=intent.getIntExtra("chat_id", 0);
					Message msg=uiHandler.obtainMessage();
					msg.obj=name;
					msg.arg1=chat_id;
					msg.what=0;
					uiHandler.sendMessage(msg);
				}
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.UPDATE_CONN_STAUTS_ACTION")) {
				int status = intent.getIntExtra("status_code", 0);
				Message msg = uiHandler.obtainMessage();
				msg.arg1 = status;
				msg.what = 1;
				uiHandler.sendMessage(msg);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION")) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 2;
				uiHandler.sendMessage(msg);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE")) {
				boolean isLastMsg = intent.getBooleanExtra("is_last_msg", true);
				if (isLastMsg) {
					Message msg = uiHandler.obtainMessage();
					msg.what = 2;
					uiHandler.sendMessage(msg);
				}
			}
		}

	}
	
	/**
	 * Runs on a worker thread: it reads every stored top message, filters the list and assigns the
	 * result to talks. onPostExecute then posts code 3 with the string "0" as obj.
	 */
	final class LoadTalkListTask extends AsyncTask {
		private TalkListFragment fragment = TalkListFragment.this;

		protected final Object doInBackground(Object[] params) {
			// load talks
			ArrayList<EliteTopMsg> rawTalks = fragment.messageStore.getAllTopMsgs();
			// The loop walks from the end so that remove(i) only shifts entries already checked; a
			// forward loop would skip the element after each removal.
			int i = rawTalks.size() - 1;
			for (; i >= 0; i--) {
				// drop type "34" entries except those of talk 10005
				if (rawTalks.get(i).fromCustId != 10005L && rawTalks.get(i).msgType.equals("34")) {
					rawTalks.remove(i);
				}
			}
			fragment.talks = rawTalks;

			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message message = fragment.uiHandler.obtainMessage();
			message.what = 3;
			message.obj = new StringBuilder("0").toString();
			fragment.uiHandler.sendMessage(message);
		}
	}
	
	/**
	 * BaseTask subclass whose doTask returns TaskResult.OK and does nothing else.
	 */
	static final class NoOpTask extends com.selrelio.task.BaseTask {
		NoOpTask() {
		}

		protected final TaskResult doTask() {
			return TaskResult.OK;
		}
	}
}
