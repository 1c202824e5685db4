/*
 * Lets the user pick interests from a dictionary loaded from the server, shown as one titled grid
 * per category. onCreate splits the incoming interest names and sets interestTypeId on
 * requestParams to true. It then starts loadInterests under the lock key, with
 * SelectInterestsResponseCallback handling the reply. createGroupView builds each category's grid
 * and records its adapter and item list in groupItems. submitInterests sends interestRequest with
 * requestParams as a profile update, and onDestroy cancels any task still keyed by lock.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.entities.DictionaryCategory;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;
import com.zendatec.jingyinghui.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectInterestsActivity extends SlideActivity {
    private TextView confirmText;// 确定
    private TextView titleView;// 标题
    View progressView;// 等待加载
    MaskLoadingView loadingView;// 加载中
    LinearLayout containerLayout;
    String selectedType;// 选择的type
    private String interestName;// 兴趣
    /**
     * Parts of the interest_name extra, split on "、": "A、B" gives {"A","B"}, while a single name
     * or an empty extra leaves it null.
     */
    String[] interestIds;// 当前兴趣名称的数组
    String type;
    String mainInterest;
    // 个人信息请求
    ProfileUpdateFlags requestParams;
    Handler messageHandler = new InterestsHandler(this);
    // 兴趣字典分类
    static List<DictionaryCategory> interestGroups;
    List<Dictionaries> dictionaries = new ArrayList<Dictionaries>();
    UserInfo interestRequest;
    /**
     * InterestAdapter does not override equals or hashCode, so each adapter instance is its own
     * key; each value is the list that adapter draws.
     */
    HashMap<InterestAdapter, List<Dictionaries>> groupItems = new HashMap<SelectInterestsActivity.InterestAdapter, List<Dictionaries>>();
    /**
     * Key for executeKeyed and cancelTask; onDestroy cancels with it before setting it to null.
     */
    private Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_select_interest);
        selectedType = this.getIntent().getStringExtra("type");
        interestName = this.getIntent().getStringExtra("interest_name");
        // 按顿号拆分兴趣名称
        if (!TextUtils.isEmpty(interestName) && interestName.contains("、")) {
            interestIds = interestName.split("、");
        }

        requestParams = new ProfileUpdateFlags();
        // Set before any submit, so every update request built from these params carries the flag.
        requestParams.interestTypeId = true;
        interestRequest = new UserInfo();
        containerLayout = (LinearLayout) findViewById(R.id.container_linearlayout);
        titleView = (TextView) findViewById(R.id.actcontent);

        progressView = findViewById(R.id.actmorestr);
        loadingView = (MaskLoadingView) findViewById(R.id.loadView);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        confirmText = (TextView) findViewById(R.id.actmore);

        // Only the interest type sets the title and confirm text; other values keep the layout's
        // defaults, though the confirm listener is still attached.
        if ("interest".equals(selectedType)) {
            titleView.setText(R.string.select_interests);
            confirmText.setText(R.string.ok);
        }
        loadingView.setRetryListener(new InterestsRefreshListener(this));
        findViewById(R.id.actback).setOnClickListener(new InterestsCloseListener(this));
        confirmText.setOnClickListener(new InterestsConfirmListener(this));
        loadInterests();
    }

    /** 载入兴趣词表 */
    final void loadInterests() {
        InterestDictionaryRequest interestDictionaryRequest = new InterestDictionaryRequest();
        // Mode 1 is passed to the builder; the lock key lets onDestroy cancel this load if the
        // screen closes first.
        TaskManager.getInstance().executeKeyed(lock, new TextTaskBuilder(interestDictionaryRequest).setMode(1), new SelectInterestsResponseCallback(
                this));
    }

    /** 提交选择的兴趣 */
    static void submitInterests(SelectInterestsActivity activity) {
        // Shows the progress view until SelectInterestsSaveCallback handles the reply.
        activity.progressView.setVisibility(View.VISIBLE);
        SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.interestRequest, activity.requestParams);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new SelectInterestsSaveCallback(activity));
    }

    /** 创建一个兴趣分组的视图 */
    static View createGroupView(SelectInterestsActivity activity, DictionaryCategory category) {
        // Inflated with a null parent, so the view is returned unattached.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_dictionary, null);
        TextView nameView = (TextView) view.findViewById(R.id.dictionary_group_title);
        GridView gridView = (MyGridView) view.findViewById(R.id.dictionary_group_grid);
        // A null category yields the bare layout with no title, adapter or click listener.
        if (category != null) {
            nameView.setText(category.title);
            InterestAdapter adapter = activity.new InterestAdapter(category.items, activity);
            // Keeping the adapter in the map lets code holding the activity reach every category's
            // items and refresh its grid.
            activity.groupItems.put(adapter, category.items);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new SelectInterestsItemClickListener(activity, adapter));
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        TaskManager.getInstance().cancelTask(lock);
        lock = null;
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Adapter over one category's items. Styling follows each item's selected flag at draw time,
     * so flag changes appear after notifyDataSetChanged.
     */
    final class InterestAdapter extends BaseAdapter {
        private List<Dictionaries> items;
        private Context context;

        private LayoutInflater inflater;
        /**
         * Reassigned on each getView call, from a new holder or from the recycled row's tag.
         */
        private ViewHolder holder = null;

        public InterestAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a ViewHolder; recycled rows reuse theirs.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_setting_industry, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_industry_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Dictionaries item = items.get(position);
            // A null item is skipped, leaving the row as inflated or recycled.
            if (item != null) {
                holder.nameView.setText(item.name);
                // Selected items get the rounded background with green text; others get the
                // default background with gray text.
                if (item.selected) {
                    holder.nameView.setBackgroundResource(R.drawable.btn_bg_rounded);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.green0));
                } else {
                    holder.nameView.setBackgroundResource(R.drawable.btn_bg_default);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.gray3));
                }
            }
            return convertView;
        }

        final class ViewHolder {
            TextView nameView;
        }
    }

}
