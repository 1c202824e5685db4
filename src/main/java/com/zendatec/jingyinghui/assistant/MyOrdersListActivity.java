/*
 * Customer order list with four filter tabs and paging. Tab clicks, retry, pull-to-refresh and
 * load-more all go through listeners built with this activity. Every fetch sends orderType and
 * pageIndex as a CustTaskListRequest keyed by requestTag, and MyOrdersLoadCallback handles it. An
 * order changed on a screen opened with request code 100 comes back through onActivityResult and
 * is patched into the adapter, and onDestroy cancels the keyed fetch before dropping the key.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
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

public class MyOrdersListActivity extends SlideActivity {

	PullToRefreshListView listView;
	MaskLoadingView loadingView;

	OrderAdapter adapter;

	/**
	 * Page number starting at 1 and sent as a string; selectTab resets it.
	 */
	int pageIndex = 1;

	/**
	 * Filter sent with each fetch and compared against returned orders; selectTab leaves it
	 * unchanged.
	 */
	int orderType = 1;

	/**
	 * One key for all fetches, so cancelTask in onDestroy reaches whichever one is running.
	 */
	private Object requestTag = new Object();

	TextView allTab;
	TextView pendingTab;
	TextView doingTab;
	TextView doneTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);

		setContentView(R.layout.activity_myorders_list);

		((TextView) findViewById(R.id.publishtask_text))
				.setText(getResources().getString(R.string.order_task_submit));

		((TextView) findViewById(R.id.title))
				.setText(getResources().getString(R.string.myorders_title));

		listView = (PullToRefreshListView) findViewById(R.id.task_list);
		loadingView = (MaskLoadingView) findViewById(R.id.loading_view);

		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		loadingView.setVisibility(View.VISIBLE);

		allTab = (TextView) findViewById(R.id.order_filter_all);
		pendingTab = (TextView) findViewById(R.id.order_filter_pending);
		doingTab = (TextView) findViewById(R.id.order_filter_doing);
		doneTab = (TextView) findViewById(R.id.order_filter_done);

		findViewById(R.id.publishtask_text).setOnClickListener(
				new MyOrdersPublishListener(this));
		
		loadingView.setRetryListener(new MyOrdersRefreshListener(this));
		findViewById(R.id.home_title_leftImage).setOnClickListener(new MyOrdersCloseListener(this));
		listView.setOnRefreshListener(new MyOrdersPullRefreshListener(this));
		listView.setOnLoadMoreListener(new MyOrdersLoadMoreListener(this));
		listView.setOnItemClickListener(new MyOrdersItemClickListener(this));
		
		this.allTab.setOnClickListener(new MyOrdersFilter1Listener(this));
		this.pendingTab.setOnClickListener(new MyOrdersFilter3Listener(this));
		this.doingTab.setOnClickListener(new MyOrdersFilter4Listener(this));
		this.doneTab.setOnClickListener(new MyOrdersFilter5Listener(this));

		setupAdapter();
		// setupAdapter runs first so the list already has an adapter when the first load starts.
		selectTab(allTab);
	};

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (data != null) {
			if (requestCode == 100 && data.hasExtra("order")) {
				OrderEntity order = (OrderEntity) data
						.getSerializableExtra("order");
				// An order whose status still equals the active filter is updated in place;
				// otherwise it is dropped. For example, with orderType 1 a returned status of 4
				// removes the row.
				if (order.status == this.orderType) {
					adapter.updateOrder(order);
				} else {
					adapter.removeOrder(order);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	final void loadOrders() {

		// The last argument 0 separates this request from the task list, which sends 1.
		CustTaskListRequest req = new CustTaskListRequest(orderType, pageIndex + "", 0);
		TaskManager.getInstance().executeKeyed(requestTag,
				new TextTaskBuilder(req).setMode(0),
				new MyOrdersLoadCallback(this));

	}

	final void setupAdapter() {
		adapter = new OrderAdapter(this, new ArrayList<OrderEntity>(), true);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Resets to page 1, re-enables load-more and clears every tab highlight before marking the
	 * given one, then shows the spinner and fetches.
	 */
	final void selectTab(TextView tab) {
		pageIndex = 1;
		listView.setLoadMoreEnabled(true);
		loadingView.setVisibility(View.VISIBLE);

		allTab.setSelected(false);
		pendingTab.setSelected(false);
		doingTab.setSelected(false);
		doneTab.setSelected(false);
		tab.setSelected(true);

		loadingView.showLoading();
		loadOrders();
	}

	@Override
	protected void onDestroy() {
		// The tag is needed for the cancel, so it is cleared only afterwards.
		TaskManager.getInstance().cancelTask(requestTag);
		requestTag = null;
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
