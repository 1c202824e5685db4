/*
 * Screen for picking luxury brands. onCreate reads the previously chosen brand ids, wires the
 * title bar and the loading mask, and starts a keyed dictionary request whose result goes to
 * LuxuriesLoadCallback. createGroupView turns each brand group into a titled grid. submitSelection
 * saves the profile with the activity's queryParams and requestParams. The keyed task is cancelled
 * in onDestroy.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.entities.DictionaryGroup;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;
import com.zendatec.jingyinghui.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SelectLuxuriesActivity extends SlideActivity {

	/**
	 * Key for the keyed dictionary request; onDestroy cancels the task by this key and then clears
	 * it.
	 */
	private Object requestTag = new Object();

    String brandIdsParam;
    /**
     * Stays null unless the brand id extra contains a comma.
     */
    String[] brandIdArray;
    String selectedNames;
    String selectedIds;

    List<DictionaryGroup> luxuryGroups;
    /**
     * Chosen brand entries; the list is created empty here, so it is non-null from construction.
     */
    List<Dictionaries> selectedItems = new ArrayList<Dictionaries>();

    UserInfo queryParams;
    ProfileUpdateFlags requestParams;
    View loadingView;
    MaskLoadingView loadingMask;
    LinearLayout luxuryContainer;

    Handler handler = new LuxuriesHandler(this);
    private TextView titleView;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_luxuries);
        JingYingHuiApplication.addActivity(this);

        this.brandIdsParam = getIntent().getStringExtra("luxury_brand_id");
        // A single id without a comma leaves brandIdArray null, while brandIdsParam still holds
        // it. Example: "4,9" gives {"4","9"}, but "4" gives no array.
        if (!TextUtils.isEmpty(this.brandIdsParam) && brandIdsParam.contains(",")) {
            this.brandIdArray = this.brandIdsParam.split(",");
        }

        this.requestParams = new ProfileUpdateFlags();
        this.queryParams = new UserInfo();

        this.titleView = (TextView) findViewById(R.id.text_title);
        this.titleView.setText(R.string.select_luxury_brand);
        this.loadingView = findViewById(R.id.loading_view);
        this.loadingMask = (MaskLoadingView) findViewById(R.id.mask_view);
        this.loadingMask.setLoadingText();
        this.loadingMask.setNetworkErrorText();
        this.loadingMask.setErrorImage();
        this.luxuryContainer = (LinearLayout) findViewById(R.id.container);
        this.confirmView = (TextView) findViewById(R.id.text_setting);
        this.confirmView.setText(R.string.ok);

        // The mask's retry, the back button and the confirm button each get their own listener
        // bound to this activity.
        this.loadingMask.setRetryListener(new LuxuriesRefreshListener(this));
        findViewById(R.id.back_layout).setOnClickListener(new LuxuriesCloseListener(this));
        confirmView.setOnClickListener(new LuxuriesConfirmListener(this));

        loadLuxuries();
    }

    /**
     * Each call builds a new request and hands it to TaskManager under requestTag;
     * LuxuriesLoadCallback receives the result.
     */
    final void loadLuxuries() {
        final LuxuryBrandDictionaryRequest request = new LuxuryBrandDictionaryRequest();
        TaskManager.getInstance().executeKeyed(
                requestTag,
                new TextTaskBuilder(request).setMode(1),
                new LuxuriesLoadCallback(this));
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled while requestTag still holds the key; clearing the field first
        // would lose the key.
        TaskManager.getInstance().cancelTask(requestTag);
        requestTag = null;
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    // Builds one brand group: its title and a grid of selectable brands.
    static View createGroupView(SelectLuxuriesActivity activity, DictionaryGroup group) {
        // Inflated with a null parent, so layout params from the root of the XML are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_luxuries_group, null);
        TextView groupTitleView = (TextView) view.findViewById(R.id.text_group_name);
        GridView gridView = (MyGridView) view.findViewById(R.id.group_of_specialties);
        // With a null group, the returned view keeps its layout defaults: no title, no adapter and
        // no click listener.
        if (group != null) {
            groupTitleView.setText(group.title);
            // A group without brands has no item list; it shows an empty grid.
            DictionaryListAdapter adapter = new DictionaryListAdapter(
                    group.items != null ? group.items : new ArrayList<Dictionaries>(), activity);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new LuxuriesItemClickListener(activity, adapter));
        }
        return view;
    }

    static void submitSelection(SelectLuxuriesActivity activity) {
        // Shows the loading view, then sends queryParams and requestParams as they stand;
        // LuxuriesSaveCallback receives the outcome.
        activity.loadingView.setVisibility(View.VISIBLE);
        SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.queryParams, activity.requestParams);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new LuxuriesSaveCallback(activity));
    }

}
