/*
 * Fragment that builds a task list with header and footer parts once. It loads the first page of
 * nearby tasks and, on resume, an ad list, each through TaskManager with a callback object holding
 * this fragment. uiHandler, a SqDataHandler, is created in the constructor, so it exists before
 * any request goes out. onResume also switches the header between its skill and no-skill layouts
 * from a userData flag.
 */
package com.zendatec.jingyinghui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.TaskListAdapter;
import com.zendatec.jingyinghui.activity.task.TaskListRequest;
import com.zendatec.jingyinghui.entities.ImgInfo;
import com.zendatec.jingyinghui.entities.Voucher;
import com.zendatec.jingyinghui.request.AdListRequest;
import com.zendatec.jingyinghui.widget.RotaryPhotoBanner;

import java.util.ArrayList;

public class SqFragment extends Fragment {
	private View rootView, headerView, footerView;
	private LinearLayout skillEntryLayout;
	private LinearLayout noSkillLayout;
	ListView listView;
	
	Handler uiHandler;
	Activity activity;
	private LinearLayout skillLayout;
	LinearLayout emptyLayout;
	TaskListAdapter loadTask = null;
	ArrayList<Voucher> squareItems = new ArrayList<Voucher>();
	long lastRefreshTime = 0;
	MaskLoadingView loadingView;
	RotaryPhotoBanner pendingWidget;
	ArrayList<ImgInfo> entries;

	public SqFragment() {
		uiHandler = new SqDataHandler(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// loadData runs only on this first inflate, so returning to the tab reuses the list
		// without fetching tasks again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.square_fragment, null);

			loadingView = (MaskLoadingView) rootView.findViewById(R.id.loading_view);
			loadingView.setLoadingText();
			loadingView.setNetworkErrorText();
			loadingView.setErrorImage();
			loadingView.setVisibility(View.VISIBLE);
			
			((TextView)rootView.findViewById(R.id.tv_title)).setText(R.string.home_nav_title);
			rootView.findViewById(R.id.left_button).setVisibility(View.INVISIBLE);
			listView = (ListView)rootView.findViewById(R.id.squares);
			
			
			// Header and footer are inflated from the attached activity, so this depends on
			// onAttach having set activity.
			headerView = LayoutInflater.from(activity).inflate(R.layout.task_header_part, null);
			footerView = LayoutInflater.from(activity).inflate(R.layout.task_footer_part, null);

			skillLayout = (LinearLayout)headerView.findViewById(R.id.layout_skill);
			emptyLayout = (LinearLayout)headerView.findViewById(R.id.empty_layout);

			skillEntryLayout = (LinearLayout)headerView.findViewById(R.id.skill_container_layout);
			noSkillLayout = (LinearLayout)headerView.findViewById(R.id.no_skill_layout);
			
			emptyLayout.setVisibility(View.GONE);
			// Header and footer are added before setAdapter, which older Android versions require.
			// The adapter starts as null until task data arrives.
			listView.addHeaderView(headerView);
			listView.addFooterView(footerView);
			listView.setAdapter(null);
			
			loadingView.setRetryListener(new SqRefreshListener(this));
			skillEntryLayout.setOnClickListener(new OpenAddFriendListener(this));
			skillLayout.setOnClickListener(new OpenSkillListener(this));
			noSkillLayout.setOnClickListener(new ApplyAssistantClickListener(this));
			headerView.findViewById(R.id.mend_label).setOnClickListener(new OpenAssistantListListener(this));
			headerView.findViewById(R.id.task_new_button).setOnClickListener(new OpenPublishTaskListener(this));
			headerView.findViewById(R.id.task_all_button).setOnClickListener(new OpenTaskListListener(this));
			headerView.findViewById(R.id.left_entry).setOnClickListener(new OpenTaskListAllRegionsListener(this));

			footerView.setOnClickListener(new TaskListClickListener(this));
			// Positions passed to TaskItemClickListener count the header as row 0.
			listView.setOnItemClickListener(new TaskItemClickListener(this));
			
			loadData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;;
	}

	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	/**
	 * Sends the request with builder mode 2 and hands the response to a TaskLoadCallback holding
	 * this fragment. Latitude and longitude are read from the application's static fields at call
	 * time.
	 */
	final void loadData () {
		// first page of all tasks near the stored location, as the task list opens without filters
		TaskListRequest request = new TaskListRequest(1, null, null, null, null,
				JingYingHuiApplication.latitude, JingYingHuiApplication.longitude);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request)
		.setMode(2)
		, new TaskLoadCallback(this));
	}
	
	public void onResume() {
		super.onResume();

		// This is checked on every resume because the flag may change while another screen is
		// open; afterwards exactly one of the two layouts is visible.
		if (JingYingHuiApplication.userData.hasFlag("skill")){
			noSkillLayout.setVisibility(View.GONE);
			skillLayout.setVisibility(View.VISIBLE);
		} else {
			noSkillLayout.setVisibility(View.VISIBLE);
			skillLayout.setVisibility(View.GONE);
		}	
		// refresh at most every 30 minutes
		if (System.currentTimeMillis()/1000 - lastRefreshTime >= 1800L) {
			// This is reached when the clock in seconds minus lastRefreshTime is at least 1800.
			// While lastRefreshTime is still 0 the gap is the whole epoch in seconds, so that
			// resume always sends the request. The request carries 5 and 30 * 60 * 1000 =
			// 1,800,000 ms, is sent in builder mode 1, and SqLoadListener takes the result.
			AdListRequest request = new AdListRequest(5, 30 * 60 * 1000);
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(1), new SqLoadListener(this));
		}
	}
}
