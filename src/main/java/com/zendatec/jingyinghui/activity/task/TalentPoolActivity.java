/*
 * List screen with three tabs, where each selection reloads the list from the first page.
 * selectTab resets the page, marks one tab, shows the loading mask and calls requestTalents.
 * requestTalents sends a TalentPoolListRequest keyed by requestTag, so onDestroy can cancel it.
 * Pull-down, load-more, retry, item and tab events go to listener classes that hold this activity.
 */
package com.zendatec.jingyinghui.activity.task;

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

public class TalentPoolActivity extends SlideActivity
{
    PullToRefreshListView listView;
    TalentPoolAdapter adapter;
    MaskLoadingView loadingView;
    TextView tabAll;
    TextView tabPending;
    TextView tabDone;
    /**
     * Both values are sent with each list request, and pageIndex is reset to 1 on every tab
     * selection.
     */
    int pageIndex = 1;
    int pageSize = 1;

    /**
     * Key under which the list request runs; onDestroy cancels by it and then clears it.
     */
    private Object requestTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen is added to the application activity list here and removed in onDestroy.
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_talentpool);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.my_zone_name_text);
        listView = (PullToRefreshListView) findViewById(R.id.remind_listview);
        loadingView = (MaskLoadingView) findViewById(R.id.mask_loading_view);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        loadingView.setVisibility(View.VISIBLE);
        tabAll = (TextView) findViewById(R.id.tab_item1);
        tabPending = (TextView) findViewById(R.id.tab_item2);
        tabDone = (TextView) findViewById(R.id.tab_item3);
        loadingView.setRetryListener(new TalentPoolRefreshListener(this));
        findViewById(R.id.back_iv).setOnClickListener(new TalentPoolBackClickListener(this));
        listView.setOnRefreshListener(new TalentPoolPullDownListener(this));
        listView.setOnLoadMoreListener(new TalentPoolLoadMoreListener(this));
        listView.setOnItemClickListener(new TalentPoolItemClickListener(this));
        tabAll.setOnClickListener(new TalentPoolTabOneClickListener(this));
        tabPending.setOnClickListener(new TalentPoolTabTwoClickListener(this));
        tabDone.setOnClickListener(new TalentPoolTabThreeClickListener(this));
        // The adapter is set up before the first selectTab, so the list already has one when
        // loading starts.
        setupAdapter();
        selectTab(tabAll);
    }

    final void setupAdapter()
    {
        // The adapter starts with an empty list.
        adapter = new TalentPoolAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
    }

    final void requestTalents()
    {
        TalentPoolListRequest request = new TalentPoolListRequest(pageIndex, pageSize);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        // The task is tied to requestTag, the same key onDestroy uses to cancel it.
        TaskManager.getInstance().executeKeyed(requestTag, taskBuilder, new TalentPoolCallback(this));
    }

    final void selectTab(TextView selectedTab)
    {
        // Each tab switch restarts at page 1 and turns load-more back on.
        pageIndex = 1;
        listView.setLoadMoreEnabled(true);
        loadingView.setVisibility(View.VISIBLE);
        tabAll.setSelected(false);
        tabPending.setSelected(false);
        tabDone.setSelected(false);
        selectedTab.setSelected(true);
        loadingView.showLoading();
        requestTalents();
    }

    @Override
    protected void onDestroy()
    {
        // The pending request is cancelled by its key before super.onDestroy, and the key is then
        // cleared.
        TaskManager.getInstance().cancelTask(requestTag);
        requestTag = null;
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }

}
