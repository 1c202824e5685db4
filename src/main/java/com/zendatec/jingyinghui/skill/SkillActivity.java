/*
 * Shows a paged, pull-to-refresh list of skills filtered by two category tabs. onCreate wires the
 * listeners, requests the category dictionary through SkillDetailCallback and loads the first
 * page. Opening a tab fills the sub list from categories, and picking an entry stores that tab's
 * id and text and reloads page 1. Every list request is keyed on requestLock, which onDestroy
 * cancels.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.DictionaryTask;
import com.zendatec.jingyinghui.activity.task.DictionaryTaskAdapter;
import com.zendatec.jingyinghui.activity.task.DictionaryTaskList;

import java.util.ArrayList;

public class SkillActivity extends SlideActivity {

    PullToRefreshListView listView;
    MySkillAdapter adapter;
    RelativeLayout subListContainer;
    private ListView subList;
    /**
     * Starts at 1 and is reset to 1 on each category pick and on an OK result for request 100.
     */
    int pageNumber = 1;
    MaskLoadingView loadingView;
    View contentView;

    /**
     * -1 means no tab is open. 0 is the second tab's sub list and 1 is the first tab's.
     */
    int selectedCategory = -1;
    /**
     * Indexed by tab position, matching selectedCategory, and filled outside onCreate.
     */
    ArrayList<DictionaryTaskList> categories = new ArrayList<DictionaryTaskList>();
    private DictionaryTaskAdapter categoryAdapter;
    TextView firstCategoryText;
    TextView secondCategoryText;
    private ImageView firstArrow;
    private ImageView secondArrow;
    private LinearLayout firstCategoryLayout;
    private LinearLayout secondCategoryLayout;
    private View touchOverlay;
    /**
     * Both ids stay null until a pick and are sent as they are in the list request.
     */
    String firstCategoryId;
    String secondCategoryId;
    /**
     * Key for list requests. onDestroy cancels tasks under it and then sets it to null.
     */
    private Object requestLock = new Object();

    /**
     * Marks no tab as open without hiding the sub list or resetting the arrows.
     */
    final void resetSelectedCategory() {
        selectedCategory = -1;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        JingYingHuiApplication.addActivity(SkillActivity.this);
        setContentView(R.layout.skill_activity);

        TextView txvHead = (TextView) findViewById(R.id.txv_head_text);
        txvHead.setText(R.string.txvHead_skill);
        TextView txvCategoryFirst = (TextView) findViewById(R.id.txv_category_first);
        txvCategoryFirst.setText(R.string.btnText_publish);
        listView = (PullToRefreshListView) findViewById(R.id.listview_skill);
        loadingView = (MaskLoadingView) findViewById(R.id.loading_view);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        contentView = findViewById(R.id.progress_view);
        firstCategoryLayout = (LinearLayout) findViewById(R.id.ll_tabs_first);
        secondCategoryLayout = (LinearLayout) findViewById(R.id.ll_tabs_second);
        firstCategoryText = (TextView) findViewById(R.id.txv_tabs_first);
        secondCategoryText = (TextView) findViewById(R.id.txv_tabs_second);
        firstArrow = (ImageView) findViewById(R.id.img_tabs_first);
        secondArrow = (ImageView) findViewById(R.id.img_tabs_second);
        subListContainer = (RelativeLayout) findViewById(R.id.sublist_container);
        subList = (ListView) findViewById(R.id.sublist);
        touchOverlay = findViewById(R.id.touch_overlay);

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new SkillBackClickListener(this));
        View txvPublish = findViewById(R.id.txv_category_first);
        txvPublish.setOnClickListener(new PublishClickListener(this));

        listView.setOnRefreshListener(new SkillRefreshListener(this));
        listView.setOnLoadMoreListener(new SkillLoadMoreListener(this));
        subList.setOnItemClickListener(new SkillItemClickListener(this));
        loadingView.setRetryListener(new SkillRetryListener(this));
        secondCategoryLayout.setOnClickListener(new SkillTabClickListener(this));
        firstCategoryLayout.setOnClickListener(new SkillFirstTabClickListener(this));
        touchOverlay.setOnTouchListener(new SkillTouchListener(this));

        initAdapter();

        // The loading view is shown before both the dictionary and the list requests go out.
        loadingView.setVisibility(View.VISIBLE);
        SkillSearchDictRequest searchRequest = new SkillSearchDictRequest();
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(searchRequest).setMode(1),
                new SkillDetailCallback(this));
        loadSkills();
    }

    // Applies the picked sub category to the open tab and reloads the first page
    final void onCategoryPicked(DictionaryTask task) {
        String name = task.name;
        // Position 0 maps to the second tab and position 1 to the first. With no tab open, neither
        // id changes and the list is simply reloaded.
        if (selectedCategory == 0) {
            secondCategoryText.setText(name);
            secondCategoryId = task.id;
        } else if (selectedCategory == 1) {
            firstCategoryText.setText(name);
            firstCategoryId = task.id;
        }
        // Called with the already open position, so it toggles the tab closed. For example,
        // selectedCategory 0 leads to selectCategory(0), which sets it to -1 and hides the
        // container.
        selectCategory(selectedCategory);
        pageNumber = 1;
        loadSkills();
    }

    final void selectCategory(int position) {
        // A tab whose entries have not arrived yet stays closed.
        if (selectedCategory != position && position >= categories.size())
            return;
        // Both arrows are reset to point down, and only a newly opened tab turns its arrow up.
        firstArrow.setImageResource(R.drawable.grey_arrow_down);
        secondArrow.setImageResource(R.drawable.grey_arrow_down);
        if (selectedCategory == position) {
            selectedCategory = -1;
            subListContainer.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                secondArrow.setImageResource(R.drawable.grey_arrow_up);
            } else if (position == 1) {
                firstArrow.setImageResource(R.drawable.grey_arrow_up);
            }
            // A new adapter is built on each opening from that tab's dictionaryTasks.
            categoryAdapter = new DictionaryTaskAdapter(SkillActivity.this,
                    categories.get(position).dictionaryTasks);
            subList.setAdapter(categoryAdapter);
            subList.setVisibility(View.VISIBLE);
            subListContainer.setVisibility(View.VISIBLE);
            selectedCategory = position;
        }
    }

    final void initAdapter() {
        // Starts with an empty list, and results are added later through adapter.
        ArrayList<SkillItem> skillItems = new ArrayList<SkillItem>();
        adapter = new MySkillAdapter(SkillActivity.this, skillItems);
        listView.setAdapter(adapter);
    }

    final void loadSkills() {
        // Sends the page number followed by the second and first tab ids, in mode 4.
        SkillListRequest request = new SkillListRequest(String.valueOf(pageNumber),
                secondCategoryId, firstCategoryId);
        TaskManager.getInstance().executeKeyed(requestLock,
                new TextTaskBuilder(request).setMode(4),
                new SkillListCallback(SkillActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data returns before super.onActivityResult is called.
        if (data == null)
            return;

        if (resultCode == RESULT_OK) {
            // An OK result for request 100 reloads page 1 and swaps the loading view for the
            // content.
            if (requestCode == 100) {
                pageNumber = 1;
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                loadSkills();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Flags the adapter as destroyed before the keyed list task is cancelled.
            adapter.setDestroyed(true);
        }
        TaskManager.getInstance().cancelTask(requestLock);
        requestLock = null;

        super.onDestroy();
        JingYingHuiApplication.removeActivity(SkillActivity.this);
    }
}
