/*
 * Shows one level of a server-side dictionary, such as schools or regions, and filters it as the
 * user types. The intent supplies type, parent_id, level and is_all. loadDictionary sends them in
 * one request keyed by requestTag and locks searching while loading is true. filterItems reads the
 * entries for the current level from itemsByLevel and gives either the matches or the whole list
 * to dictionaryAdapter, passing selectedId along. Listeners get this activity and change its
 * fields directly.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryActivity extends SlideActivity{
    private String type;
    /**
     * filterItems looks up this level's entries in itemsByLevel under level - 1, so level 1 reads
     * key 0.
     */
    int level;
    private int isAll;
    int parentId;
    int selectedId;
    /**
     * Reused for every non-empty query; cleared before each filter pass.
     */
    ArrayList<GetDictionaryInvokeItem.Dictionary> filteredItems = new ArrayList<GetDictionaryInvokeItem.Dictionary>();
    ArrayList<GetDictionaryInvokeItem.Dictionary> allItems = new ArrayList<GetDictionaryInvokeItem.Dictionary>();
    ListView itemList;
    EditText searchInput;
    ImageView clearButton;
    /**
     * While true, filterItems ignores all text; loadDictionary sets it.
     */
    boolean loading;
    private Object requestTag = new Object();
    MaskLoadingView loadingView;

    DictionaryAdapter dictionaryAdapter;
    private TextView titleText;
    HashMap<Integer, ArrayList<GetDictionaryInvokeItem.Dictionary>> itemsByLevel = new HashMap<Integer, ArrayList<GetDictionaryInvokeItem.Dictionary>>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_select_item);

        titleText = (TextView)this.findViewById(R.id.nav_title);
        loadingView = (MaskLoadingView)this.findViewById(R.id.mask_loading_view);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        this.itemList = (ListView)this.findViewById(R.id.dictionary_list);
        findViewById(R.id.dictionary_search_bar).setVisibility(View.VISIBLE);
        loading = true;
        this.searchInput = (EditText)this.findViewById(R.id.dictionary_search_input);
        this.clearButton = (ImageView)this.findViewById(R.id.dictionary_search_clear);
        final Intent intent = this.getIntent();
        this.parentId = intent.getIntExtra("parent_id", 0);
        this.type = intent.getStringExtra("type");
        this.level = intent.getIntExtra("level", 1);
        this.isAll = intent.getIntExtra("is_all", 0);

        // type must be in the intent, because a missing extra makes type.equals throw
        // NullPointerException. Other types keep the default title.
        if (type.equals("school2")) {
            this.titleText.setText(R.string.dictionary_school_title);
        } else if (type.equals("region3")) {
            this.titleText.setText(R.string.dictionary_region_title);
        } else if (type.equals("hometown")) {
            this.titleText.setText(R.string.dictionary_hometown_title);
        }


        this.loadDictionary();

        this.searchInput.addTextChangedListener(new DictionarySearchWatcher(this));

        this.clearButton.setOnClickListener(new DictionaryClearListener(this));

        this.findViewById(R.id.nav_nav_back).setOnClickListener(new DictionaryBackListener(this));

        loadingView.setRetryListener(new DictionaryRefreshListener(this));

        this.itemList.setOnItemClickListener(new DictionaryItemClickListener(this));

        this.itemList.setOnTouchListener(new DictionaryTouchListener(this));



    }

    // Filters the current level's entries by name, case-insensitively; empty text shows them all
    static void filterItems(DictionaryActivity activity, CharSequence sequence) {
        // Example: query "Ab" is lowered to "ab" and matches an entry named "Cabin".
        if (!activity.loading) {
            if (sequence != null && sequence.length() > 0) {
                activity.filteredItems.clear();
                ArrayList<GetDictionaryInvokeItem.Dictionary> list = activity.itemsByLevel.get(activity.level - 1);
                // With no stored list for this level, filteredItems is left empty and the adapter
                // keeps what it showed.
                if (list != null) {
                    String query = sequence.toString().toLowerCase();
                    for (int i = 0; i < list.size(); i++) {
                        GetDictionaryInvokeItem.Dictionary dictionary = list.get(i);
                        if (dictionary.name.toLowerCase().contains(query)) {
                            activity.filteredItems.add(dictionary);
                        }
                    }
                    activity.dictionaryAdapter.updateData(activity.filteredItems, activity.selectedId);
                    return;
                }
            } else {
                // Empty text hands the adapter the stored list itself, which is null if none is
                // stored.
                activity.dictionaryAdapter.updateData(activity.itemsByLevel.get(activity.level - 1), activity.selectedId);
            }
        }
    }

    final void hideKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method is active, using the search field's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    final void loadDictionary() {
        // loading is set before the text is cleared below, so filterItems ignores anything that
        // clearing triggers while the request runs.
        loading = true;
        this.searchInput.setEnabled(false);
        this.loadingView.showLoading();
        loadingView.setVisibility(View.VISIBLE);
        searchInput.setText("");
        hideKeyboard();
        // The request carries type, parentId, level and isAll, and is keyed by requestTag so that
        // onDestroy can cancel it.
        final GetDictionaryInvokeItem item = new GetDictionaryInvokeItem(this.type, this.parentId, this.level, this.isAll);
        TaskManager.getInstance().executeKeyed(requestTag, new TextTaskBuilder(item).setMode(1), new DictionaryResponseCallback(this));
    }


    protected void onDestroy() {
        // Cancels by tag before the tag is cleared.
        TaskManager.getInstance().cancelTask(requestTag);
        requestTag = null;
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);

    }





}
