/*
 * List of the user's tasks, built like the order list but with three filter tabs and an
 * OrderAdapter given false as its third argument, and with no handling of returned results. Every
 * fetch sends taskType and pageIndex keyed by requestTag to MyTaskLoadCallback, and onDestroy
 * cancels it.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.ArrayList;

public class MyTaskListActivity extends SlideActivity {

	PullToRefreshListView listView;
	MaskLoadingView loadingView;

	OrderAdapter adapter;

	int pageIndex = 1;

	/**
	 * Filter value sent with each fetch; selectTab does not change it.
	 */
	int taskType = 1;

	private Object requestTag = new Object();

	TextView allTab;
	TextView doingTab;
	TextView pendingTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.activity_mytask_list);

		((TextView) findViewById(R.id.title)).setText(R.string.mytask_title);

		listView = (PullToRefreshListView) findViewById(R.id.task_list);
		loadingView = (MaskLoadingView) findViewById(R.id.loading_view);

		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		loadingView.setVisibility(View.VISIBLE);

		allTab = (TextView) findViewById(R.id.order_filter_all);
		doingTab = (TextView) findViewById(R.id.task_filter_doing);
		// pendingTab is bound to order_filter_doing and doingTab to task_filter_doing, so the
		// field names do not match the ids.
		pendingTab = (TextView) findViewById(R.id.order_filter_doing);

		loadingView.setRetryListener(new MyTaskRefreshListener(this));
		findViewById(R.id.home_title_leftImage).setOnClickListener(new MyTaskCloseListener(this));
		listView.setOnRefreshListener(new MyTaskPullRefreshListener(this));
		listView.setOnLoadMoreListener(new MyTaskLoadMoreListener(this));
		listView.setOnItemClickListener(new MyTaskItemClickListener(this));
		
		this.allTab.setOnClickListener(new MyTaskFilter1Listener(this));
		this.doingTab.setOnClickListener(new MyTaskFilter3Listener(this));
		this.pendingTab.setOnClickListener(new MyTaskFilter4Listener(this));

		setupAdapter();
		selectTab(allTab);
	};

	final void loadTasks() {

		// The final argument 1 marks this as the task list; the order list sends 0.
		CustTaskListRequest req = new CustTaskListRequest(taskType, pageIndex + "", 1);
		TaskManager.getInstance().executeKeyed(requestTag,
				new TextTaskBuilder(req).setMode(0),
				new MyTaskLoadCallback(this));

	}

	final void setupAdapter() {
		adapter = new OrderAdapter(this, new ArrayList<OrderEntity>(), false);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Same reset as the order list: page 1, load-more on and only the given tab selected, then a
	 * fresh load.
	 */
	final void selectTab(TextView tab) {
		pageIndex = 1;
		listView.setLoadMoreEnabled(true);
		loadingView.setVisibility(View.VISIBLE);

		allTab.setSelected(false);
		doingTab.setSelected(false);
		pendingTab.setSelected(false);
		tab.setSelected(true);

		loadingView.showLoading();
		loadTasks();
	}

	@Override
	protected void onDestroy() {
		// Cancel with the tag before nulling it.
		TaskManager.getInstance().cancelTask(requestTag);
		requestTag = null;
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
