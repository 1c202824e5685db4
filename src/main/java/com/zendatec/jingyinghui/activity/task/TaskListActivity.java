/*
 * Lists tasks a page at a time, with four filter tabs. onCreate binds the views and listeners,
 * takes the starting region from the intent, requests the filter dictionaries through
 * TaskHeaderCallback and loads the first page. A filter choice stores its id in one of the four
 * selected ids, and loadTasks sends those ids with pageNumber and the application's stored
 * coordinates. List loads are keyed on lock so onDestroy can cancel them. selectTab opens or
 * toggles the filter panel, and resetList swaps in an empty adapter.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.share.ShareBaseActivity;

import java.util.ArrayList;

public class TaskListActivity extends ShareBaseActivity {
	TextView tabLabel3;

	TextView tabLabel2;

	private LinearLayout tabButton1;

	TextView tabLabel1;

	private LinearLayout tabButton0;

	TextView tabLabel0;

	/**
	 * Null until resetList installs an empty adapter; each call to resetList replaces it.
	 */
	TaskListAdapter taskAdapter = null;

	PullToRefreshListView listView;

	MaskLoadingView loadingView;

	View progressView;

	/**
	 * Page requested by loadTasks; a filter choice resets it to 1 before reloading.
	 */
	int pageNumber = 1;

	RelativeLayout filterPanel;

	private DictionaryTaskAdapter filterAdapter;

	/**
	 * Filter ids for tabs 0 to 3, passed as they stand in every list request. All start null
	 * except the region id, which onCreate fills from the intent.
	 */
	String selectedCategoryId, selectedRegionId, selectedLevelId,
			selectedSalaryId;

	/**
	 * Entry n holds the option list shown for tab n.
	 */
	ArrayList<DictionaryTaskList> tabItems;

	private ImageView tabIcon0;

	private LinearLayout tabButton3;

	private ImageView tabIcon1;

	private ImageView tabIcon2;

	private ImageView tabIcon3;

	/**
	 * Index of the open filter tab, or -1 when the panel is closed; the option-click and
	 * overlay-touch listeners read and reset it.
	 */
	int selectedTab = -1;

	private View overlayView;

	private ListView filterListView;

	private LinearLayout tabButton2;

	public TaskListActivity() {
		// selectTab reads this list by tab index and ignores a tab that has no entry yet.
		tabItems = new ArrayList<DictionaryTaskList>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_layout);

		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(getResources().getString((R.string.task_list_title)));

		TextView nextStepButton = (TextView) findViewById(R.id.nextStepButton);
		nextStepButton.setText(getResources().getString((R.string.task_list_publish)));

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		loadingView = (MaskLoadingView) findViewById(R.id.loadingPanel);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		loadingView.setVisibility(View.VISIBLE);

		progressView = findViewById(R.id.progress);

		tabButton0 = (LinearLayout) findViewById(R.id.typeButton);
		tabButton1 = (LinearLayout) findViewById(R.id.requirementButton);
		tabButton2 = (LinearLayout) findViewById(R.id.jobLevelButton);
		tabButton3 = (LinearLayout) findViewById(R.id.salaryButton);

		tabLabel0 = (TextView) findViewById(R.id.typeText);
		tabLabel3 = (TextView) findViewById(R.id.salaryText);
		tabLabel1 = (TextView) findViewById(R.id.requirementText);
		tabLabel2 = (TextView) findViewById(R.id.jobLevelText);

		tabIcon0 = (ImageView) findViewById(R.id.typeIndicator);
		tabIcon1 = (ImageView) findViewById(R.id.requirementIndicator);
		tabIcon2 = (ImageView) findViewById(R.id.jobLevelIndicator);
		tabIcon3 = (ImageView) findViewById(R.id.salaryIndicator);

		filterPanel = (RelativeLayout) findViewById(R.id.filterPanel);
		filterListView = (ListView) findViewById(R.id.optionList);
		overlayView = findViewById(R.id.overlayView);

		findViewById(R.id.backButton).setOnClickListener(
				new TaskListBackClickListener(this));
		findViewById(R.id.nextStepButton).setOnClickListener(
				new TaskListPublishClickListener(this));
		loadingView.setRetryListener(new TaskListRefreshListener(this));
		listView.setOnRefreshListener(new TaskListPullDownListener(this));
		listView.setOnLoadListener(new TaskListLoadMoreListener(this));
		tabButton0.setOnClickListener(new TaskListAllFilterClickListener(this));
		tabButton1.setOnClickListener(new TaskListFilterClickListener(this));
		tabButton2.setOnClickListener(new TaskListTabTwoClickListener(this));
		tabButton3.setOnClickListener(new TaskListTabThreeClickListener(this));
		filterListView.setOnItemClickListener(new DictionaryItemClickListener(
				this));
		overlayView.setOnTouchListener(new FilterPanelTouchListener(this));
		listView.setOnItemClickListener(new TaskItemClickListener(this));

		if (getIntent() != null) {
			// getIntExtra yields 0 when region_id is absent, so the id becomes the text "0". Only
			// -1 relabels the region tab with the all-regions text.
			selectedRegionId = new StringBuilder().append(
					getIntent().getIntExtra("region_id", 0)).toString();
			if (selectedRegionId.equalsIgnoreCase("-1")) {
				tabLabel1.setText((R.string.task_list_all_regions));
			}
		}

		// The dictionary request and the first page load run independently. Until tabItems has
		// entries, selectTab ignores the tabs, because their index is past the list's size.
		SearchDictRequest request = new SearchDictRequest();
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
						.setMode(1),
				new TaskHeaderCallback(this));

		// false keeps the small progress view hidden, since the full loading mask already covers
		// the first load.
		loadTasks(false);
	}

	/**
	 * Toggles tab tabId: reselecting the open tab closes the panel, and any other tab that has
	 * options opens the panel on them. E.g. with tab 1 open, selectTab(1) sets selectedTab to -1
	 * and hides the panel, while selectTab(2) turns only icon 2 up and shows tab 2's options.
	 */
	void selectTab(int tabId) {
		if (selectedTab != tabId && tabId >= tabItems.size())
			return;
		// Every arrow is reset to down first, so at most one points up afterwards.
		tabIcon1.setImageResource(R.drawable.ic_arrows_down);
		tabIcon0.setImageResource(R.drawable.ic_arrows_down);
		tabIcon2.setImageResource(R.drawable.ic_arrows_down);
		tabIcon3.setImageResource(R.drawable.ic_arrows_down);
		if (selectedTab == tabId) {
			selectedTab = -1;
			filterPanel.setVisibility(View.GONE);
		} else {
			if (tabId == 0)
				tabIcon0.setImageResource(R.drawable.ic_arrows_up);
			else if (tabId == 1)
				tabIcon1.setImageResource(R.drawable.ic_arrows_up);
			else if (tabId == 2)
				tabIcon2.setImageResource(R.drawable.ic_arrows_up);
			else if (tabId == 3)
				tabIcon3.setImageResource(R.drawable.ic_arrows_up);
			// The check at the top of this method ensures tabItems holds an entry for tabId here.
			filterAdapter = new DictionaryTaskAdapter(this,
					tabItems.get(tabId).dictionaryTasks);
			filterListView.setAdapter(filterAdapter);
			filterPanel.setVisibility(View.VISIBLE);
			selectedTab = tabId;
		}
	}

	/**
	 * Sends the list request for pageNumber with the current filters and location, keyed on lock
	 * so onDestroy can cancel it. updateView shows the small progress view only once the full
	 * loading mask is gone. E.g. a filter change after the first page has shown passes true with
	 * the mask GONE, so progressView appears.
	 */
	final void loadTasks(boolean updateView) {
		if (loadingView.getVisibility() == View.GONE && updateView) {
			progressView.setVisibility(View.VISIBLE);
		}

		TaskListRequest request = new TaskListRequest(pageNumber,
				selectedCategoryId, selectedRegionId, selectedLevelId,
				selectedSalaryId, JingYingHuiApplication.latitude,
				JingYingHuiApplication.longitude);
		request.markDone();

		TaskManager.getInstance().executeKeyed(
				lock,
				new TextTaskBuilder(request)
						.setMode(4),
				new TaskListCallback(this));

	}

	/**
	 * Key shared by every list request; onDestroy cancels by it before clearing it.
	 */
	private Object lock = new Object();
	Handler handler = new TaskListHandler(this);

	@Override
	protected void onDestroy() {
		TaskManager.getInstance().cancelTask(lock);
		lock = null;
		super.onDestroy();

		JingYingHuiApplication.removeActivity(this);
	}

	/**
	 * Ends the load-more state and replaces the adapter with a new empty one, dropping the rows
	 * shown so far.
	 */
	public final void resetList() {
		listView.onLoadComplete();
		taskAdapter = new TaskListAdapter(this, new ArrayList<TaskEntity>());
		listView.setAdapter(taskAdapter);
	}
}
