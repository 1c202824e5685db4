/*
 * Shows the user's own skills in a pull-to-refresh list and loads them page by page from the
 * server. onCreate wires the back, publish, refresh, load-more and retry listeners, builds an
 * empty adapter, shows the loading mask and requests page 1. Each list request runs keyed on the
 * lock object, so onDestroy can cancel whatever is still pending. The pageIndex field chooses the
 * page to fetch, and it is set back to 1 here when publishing returns OK.
 */
package com.zendatec.jingyinghui.skill;

import android.app.Activity;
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

public class MySkillActivity extends SlideActivity {

	PullToRefreshListView listView;
	MaskLoadingView loadingView;
	View emptyView;
	MySkillAdapter adapter;
	/**
	 * Key under which loadPage runs its list requests, so that onDestroy can cancel them all with
	 * one call.
	 */
	private Object lock = new Object();
	
	//当前页码
	int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.public_resource_empty_layout);
		
		TextView titleText = (TextView)findViewById(R.id.head_back_text);
		titleText.setText(R.string.my_skill);
		TextView rightText = (TextView)findViewById(R.id.head_right);
		rightText.setText(R.string.publish_skill);
		
		listView = (PullToRefreshListView) findViewById(R.id.resource_listview);
		loadingView = (MaskLoadingView) findViewById(R.id.loadingview);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		emptyView = findViewById(R.id.empty_tip_layout);
		findViewById(R.id.head_back_layout).setOnClickListener(new MySkillBackListener(this));
		rightText.setOnClickListener(new MySkillPublishListener(this));
		
		listView.setOnRefreshListener(new MySkillRefreshListener(this));
		listView.setOnLoadListener(new MySkillLoadMoreListener(this));
		loadingView.setRetryListener(new MySkillRetryListener(this));
		
		initAdapter();
		
		//显示转圈等待界面
		loadingView.setVisibility(View.VISIBLE);
		loadPage();
	}
	
	//初始化适配器
	final void initAdapter() {
		ArrayList<SkillItem> items = new ArrayList<SkillItem>();
		adapter = new MySkillAdapter(this, items);
		// Long-press is turned on before the adapter is attached, because the adapter adds
		// long-click listeners only when it first inflates a row.
		adapter.enableLongClick();
		listView.setAdapter(adapter);
	}
	
	//加载数据
	final void loadPage() {
		// A new request is built on each call from the current pageIndex, which is sent as a
		// string.
		MySkillListRequest request = new MySkillListRequest(String.valueOf(pageIndex));
		TaskManager.getInstance().executeKeyed(lock,
				new TextTaskBuilder(request).setMode(0),
				new SkillLoadCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// Code 100 is the request code PublishClickListener uses when it opens
			// PublishSkillActivity; a newly published skill makes the list start again from page
			// 1.
			case 100:
				this.pageIndex = 1;
				// The loading mask is hidden and the empty tip is shown while the reload runs in
				// the background.
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadPage();    //重新加载数据
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if(adapter != null) {
			adapter.resetMasks(true);
		}
		// Pending requests are cancelled by this key before the key is dropped, because cancelTask
		// finds tasks by the same object that loadPage passed in.
		TaskManager.getInstance().cancelTask(lock);
		lock = null;
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
}
