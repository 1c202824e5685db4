/*
 * Shows a paged, pull-to-refresh list of search results that four filter tabs with drop-down
 * option lists can narrow. onCreate binds the views, hands each listener this activity, and starts
 * one request for the tab options and one search for page 1. selectedIndex holds the drop-down
 * state: -1 means closed, 0 to 3 name the open tab, and selectOption switches it. Picking an
 * option goes through onDictionarySelected, which stores the choice, closes the drop-down and
 * searches again from page 1. Searches are keyed by requestTag so that onDestroy can cancel the
 * one in flight.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class AssistantListActivity extends SlideActivity{
    PullToRefreshListView resultList;
    AssistantListAdapter listAdapter;
    MaskLoadingView loadingView;
    View progressView;
    private LinearLayout firstTabLayout;
    private LinearLayout secondTabLayout;
    private LinearLayout thirdTabLayout;
    private LinearLayout fourthTabLayout;
    /**
     * Key passed with every search; onDestroy cancels by it and then clears it.
     */
    private Object requestTag = new Object();
    /**
     * Page sent with the next search; onDictionarySelected resets it to 1.
     */
    int pageIndex = 1;
    String keyword = "";
    LinearLayout emptyLayout;
    TextView firstOptionText;
    TextView secondOptionText;
    TextView thirdOptionText;
    TextView fourthOptionText;
    private ImageView firstArrow;
    private ImageView secondArrow;
    private ImageView thirdArrow;
    private ImageView fourthArrow;
    /**
     * -1 while no drop-down is open, else the index of the open tab.
     */
    int selectedIndex = -1;
    RelativeLayout dropdownLayout;
    ListView optionList;
    private DictionaryTaskAdapter itemAdapter;
    EditText keywordInput;
    EditText remarkInput;
    private Button confirmButton;
    /**
     * Filled by the dictionary request; selectOption reads entries 0 to 2 by tab index and ignores
     * a tab whose entry has not arrived.
     */
    ArrayList<DictionaryTaskList> options = new ArrayList<DictionaryTaskList>();
    /**
     * Ids of the options picked on tabs 0 to 2; each stays null until picked and is sent with
     * every search. Tab 3 keeps no id.
     */
    String firstOptionId;
    String secondOptionId;
    String thirdOptionId;
    private View touchMask;

    /**
     * Only resets the index; the drop-down visibility and the arrows are left as they are.
     */
    static void clearSelectedIndex(AssistantListActivity activity) {
        activity.selectedIndex = -1;
    }

    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_business_assistant_layout);

        ((TextView)this.findViewById(R.id.nav_title)).setText(R.string.assistant_list_title);
        resultList = (PullToRefreshListView)findViewById(R.id.assistant_list);

        loadingView = (MaskLoadingView)findViewById(R.id.mask_loading_view);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        progressView = findViewById(R.id.loading);
        // firstTabLayout is bound to assistant_tab_3, secondTabLayout to tab_1 and thirdTabLayout
        // to tab_2, while the texts and arrows follow their own numbers.
        firstTabLayout = (LinearLayout)findViewById(R.id.assistant_tab_3);
        secondTabLayout = (LinearLayout)findViewById(R.id.assistant_tab_1);
        thirdTabLayout = (LinearLayout)findViewById(R.id.assistant_tab_2);
        fourthTabLayout = (LinearLayout)findViewById(R.id.assistant_tab_4);
        emptyLayout = (LinearLayout)findViewById(R.id.assistant_keyword_panel);
        firstOptionText = (TextView)findViewById(R.id.assistant_tab_1_text);
        secondOptionText = (TextView)findViewById(R.id.assistant_tab_2_text);
        thirdOptionText = (TextView)findViewById(R.id.assistant_tab_3_text);
        fourthOptionText = (TextView)findViewById(R.id.assistant_tab_4_text);
        firstArrow = (ImageView)findViewById(R.id.assistant_tab_1_arrow);
        secondArrow = (ImageView)findViewById(R.id.assistant_tab_2_arrow);
        thirdArrow = (ImageView)findViewById(R.id.assistant_tab_3_arrow);
        fourthArrow = (ImageView)findViewById(R.id.assistant_tab_4_arrow);
        keywordInput = (EditText)findViewById(R.id.assistant_keyword_min);
        remarkInput = (EditText)findViewById(R.id.assistant_keyword_max);
        confirmButton = (Button)findViewById(R.id.assistant_keyword_confirm);

        dropdownLayout = (RelativeLayout)findViewById(R.id.assistant_dropdown);
        optionList = (ListView)findViewById(R.id.assistant_option_list);
        touchMask = findViewById(R.id.assistant_dropdown_mask);



        findViewById(R.id.nav_nav_back).setOnClickListener(new AssistantListBackListener(this));

        resultList.setOnItemClickListener(new AssistantItemClickListener(this));

        resultList.setOnRefreshListener(new AssistantRefreshListener(this));

        resultList.setOnLoadMoreListener(new AssistantListPullListener(this));

        optionList.setOnItemClickListener(new AssistantListItemClickListener(this));

        loadingView.setRetryListener(new AssistantListRefreshListener(this));

        secondTabLayout.setOnClickListener(new AssistantListTabClickListener(this));

        thirdTabLayout.setOnClickListener(new AssistantFirstTabListener(this));

        firstTabLayout.setOnClickListener(new AssistantSecondTabListener(this));

        fourthTabLayout.setOnClickListener(new AssistantListTabListener(this));

        touchMask.setOnTouchListener(new AssistantListTouchListener(this));

        confirmButton.setOnClickListener(new AssistantListConfirmListener(this));




        setupListAdapter();

        // The mask is shown before the option request starts; the search below runs alongside it,
        // without waiting for the options.
        loadingView.setVisibility(View.VISIBLE);
        final DictionaryListRequest request = new DictionaryListRequest();
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(1), new AssistantDataCallback(this));
        loadAssistants();
    }

    // Shows the picked entry on the open tab, closes the dropdown and reloads from the first page
    static void onDictionarySelected(AssistantListActivity activity, DictionaryTask task) {
        String name = task.name;
        // Index 3 only changes the label, so the fourth tab never adds a filter id.
        if (activity.selectedIndex == 0) {
            activity.firstOptionText.setText(name);
            activity.firstOptionId = task.id;
        } else if (activity.selectedIndex == 1) {
            activity.secondOptionText.setText(name);
            activity.secondOptionId = task.id;
        } else if (activity.selectedIndex == 2) {
            activity.thirdOptionText.setText(name);
            activity.thirdOptionId = task.id;
        } else if (activity.selectedIndex == 3) {
            activity.fourthOptionText.setText(name);
        }
        // selectOption gets the index that is already open and takes its toggle branch: arrows
        // reset, drop-down hidden, selectedIndex back to -1. With -1 it reaches the same branch,
        // because -1 is below any list size.
        activity.selectOption(activity.selectedIndex);
        // A new filter starts over at page 1 before searching.
        activity.pageIndex = 1;
        activity.loadAssistants();
    }

    // Opens the dropdown for the given tab, or closes it when that tab is already open
    final void selectOption(int index) {
        // Tabs without loaded options stay closed until the dictionary request has filled them.
        if (index != 3 && index >= this.options.size()) {
            // Example: with two option lists loaded, index 2 returns here and nothing changes,
            // while index 3 always passes this check.
            return;
        }
        // All arrows point down first, so only the newly opened tab is marked below.
        this.firstArrow.setImageResource(R.drawable.ic_arrows_down);
        this.secondArrow.setImageResource(R.drawable.ic_arrows_down);
        this.thirdArrow.setImageResource(R.drawable.ic_arrows_down);
        this.fourthArrow.setImageResource(R.drawable.ic_arrows_down);
        // Tapping the open tab again closes it; tapping another tab switches straight to it.
        if (this.selectedIndex == index) {
            this.selectedIndex = -1;
            this.dropdownLayout.setVisibility(View.GONE);
            return;
        }
        if (index == 0) {
            this.firstArrow.setImageResource(R.drawable.ic_arrows_up);
        } else if (index == 1) {
            this.secondArrow.setImageResource(R.drawable.ic_arrows_up);
        } else if (index == 2) {
            this.thirdArrow.setImageResource(R.drawable.ic_arrows_up);
        } else if (index == 3) {
            this.fourthArrow.setImageResource(R.drawable.ic_arrows_up);
        }
        // Tab 3 has no option list, so the list view keeps the adapter it last had.
        if (index != 3) {
            this.itemAdapter = new DictionaryTaskAdapter(this, this.options.get(index).dictionaryTasks);
            this.optionList.setAdapter(this.itemAdapter);
        }
        // 8 and 0 are View.GONE and View.VISIBLE.
        this.emptyLayout.setVisibility(8);
        this.optionList.setVisibility(0);
        this.dropdownLayout.setVisibility(0);
        this.selectedIndex = index;
    }

    final void setupListAdapter() {
        // The result list starts empty.
        listAdapter = new AssistantListAdapter(this, new ArrayList<>());

        resultList.setAdapter(listAdapter);
    }

    final void loadAssistants() {
        // The page number goes out as text, so page 1 is "1". The ids are passed in the order
        // first, third, second, with null for any tab not yet picked, and the location comes from
        // the application's static fields.
        final SearchAssistantRequest request =
                new SearchAssistantRequest(new StringBuilder(String.valueOf(pageIndex)).toString(), keyword,
                        this.firstOptionId,
                        this.thirdOptionId,
                        this.secondOptionId,
                        JingYingHuiApplication.latitude,
                        JingYingHuiApplication.longitude);
        TaskManager.getInstance().executeKeyed(requestTag, new TextTaskBuilder(request).setMode(4), new AssistantListCallback(this));
    }

    static void hideKeyboard(AssistantListActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the keyword field's
        // window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(activity.keywordInput.getWindowToken(), 0);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void onDestroy() {
        // The search is cancelled before the tag is cleared, since cancelTask needs the same key.
        TaskManager.getInstance().cancelTask(requestTag);
        requestTag = null;
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);

    }

}
