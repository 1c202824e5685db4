/*
 * Lists the user's groups page by page in a pull-to-refresh list. onCreate sets up the title bar
 * and shows the empty view with the list hidden. It attaches refresh, load-more and item
 * listeners, then requests page 1 through loadGroupTalks, whose result goes to
 * TalkGroupsRequestCallback together with the page index. From onResume until onDestroy a
 * broadcast receiver listens for the refresh action; on each one it resets pageNumber to 1 and
 * reloads the first page.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.TaskListAdapter;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.chat.AllChatListRequest;

import java.util.ArrayList;

// 我的圈子列表
public class TalkGroupsListActivity extends SlideActivity {
	/**
	 * subtitleView is bound to header_title and titleView to header_subtitle; the latter acts as
	 * the create button.
	 */
	private TextView subtitleView, titleView;
	/**
	 * Page numbering starts at 1, and the refresh broadcast sets this back to 1.
	 */
	int pageNumber = 1;
	PullToRefreshListView listView;
	TaskListAdapter groupListAdapter;
	View emptyView;

	static void markLoadFinished(TalkGroupsListActivity activity) {
		activity.loadFinished = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.friend_group_list_activity);
	
		JingYingHuiApplication.addActivity(this);
		
		this.findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
		
		this.subtitleView = (TextView)findViewById(R.id.header_title);
		
		this.titleView = (TextView)findViewById(R.id.header_subtitle);
		
		// 我的圈子列表
		this.listView = (PullToRefreshListView)findViewById(R.id.buddylist_listview);
		listView.setVisibility(View.GONE);
		// 设置标题
		this.subtitleView.setText(R.string.group_text);
		// 创建圈子
		this.titleView.setText(R.string.create_new);
		
		this.emptyView = findViewById(R.id.empty);
		this.emptyView.setVisibility(View.VISIBLE);
		
		// 设置条目点击监听，打开圈子聊天
		this.listView.setOnItemClickListener(new TalkGroupsItemClickListener(this));
		// 后退
		findViewById(R.id.back).setOnClickListener(new TalkGroupsBackListener(this));
		// 创建圈子
		this.titleView.setOnClickListener(new TalkGroupsCreateListener(this));
		
		//设置下拉刷新和加载更多
		this.listView.setOnRefreshListener(new TalkGroupsRefreshListener(this));
		this.listView.setOnLoadMoreListener(new TalkGroupsLoadMoreListener(this));
		
		// 圈子列表适配器
		this.groupListAdapter = new TaskListAdapter(TalkGroupsListActivity.this, new ArrayList<>() );
		// 设置我的圈子列表为圈子适配器
		this.listView.setAdapter(this.groupListAdapter);
		
		// 加载所有的圈子
		loadGroupTalks(pageNumber);
	}
	
	/**
	 * Set to true by markLoadFinished and in onDestroy; nothing in this file sets it back to
	 * false.
	 */
	boolean loadFinished = false;
	
	//加载所有的群
	final void loadGroupTalks(final int index) {
		// 所有圈子聊天列表请求
		final AllChatListRequest request = new AllChatListRequest(index);
		
		// 加载所有的圈子
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
						.setMode(4), new TalkGroupsRequestCallback(this, index));
	}

	Handler listHandler = new TalkGroupsHandler(this);

	protected void onDestroy() {
		this.loadFinished = true;
		
		// refreshReceiver is non-null only if onResume registered it, so the check keeps
		// unregisterReceiver from being called for a receiver that was never registered, which
		// would throw IllegalArgumentException.
		if (this.refreshReceiver != null)
			unregisterReceiver(this.refreshReceiver);

		JingYingHuiApplication.removeActivity(this);
		
		this.setContentView(R.layout.chatlistroom_activity);
		
		super.onDestroy();
	}
	
	private refreshListReceiver refreshReceiver;
	GroupTalkDao groupManager = new GroupTalkDao();
	
	protected void onResume() {
		// onResume runs each time the screen returns, but the null check registers the receiver
		// only once per activity instance; it stays registered until onDestroy.
		if (this.refreshReceiver == null) {
			this.refreshReceiver = new refreshListReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.message.REFRESH_GROUP_TALK_LIST_ACTION");
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// from this app reach it; older levels use the two-argument call.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(this.refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(this.refreshReceiver, filter);
			}
		}

		super.onResume();
	}
	
	public class refreshListReceiver extends BroadcastReceiver {
		private TalkGroupsListActivity activity;

		public refreshListReceiver() {
			this.activity = TalkGroupsListActivity.this;
		}

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.message.REFRESH_GROUP_TALK_LIST_ACTION")) {
				// Both the field and the request restart at page 1.
				activity.pageNumber = 1;
				activity.loadGroupTalks(1);
			}
		}
	}
}
