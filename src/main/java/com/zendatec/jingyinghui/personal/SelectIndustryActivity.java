/*
 * Lets the user pick industries from a dictionary loaded from the server, shown as one titled grid
 * per group. The intent's "type" extra chooses the title and which extra supplies the earlier
 * chosen ids. loadIndustries fetches the dictionary under the lock key, and createGroupView builds
 * each group's grid and records its adapter and items in groupItems. Selection lives in each
 * Dictionaries item's selected flag: the adapters draw it and clearSelections resets it for every
 * group. submitIndustries sends industryRequest with requestParams as a profile update, and
 * onDestroy cancels any task still keyed by lock.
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
import com.zendatec.jingyinghui.entities.DictionaryList;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;
import com.zendatec.jingyinghui.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectIndustryActivity extends SlideActivity {
	
    private TextView confirmText;//确定
	private TextView titleView;//行业分类
	LinearLayout containerLayout;//行业分类
	MaskLoadingView loadingView;//加载中
	View progressView;//等待
	
	String industryName;
	boolean selected;//选择
	/**
	 * Set only when the id string holds a comma: "12,34" gives {"12","34"}, while a single id such
	 * as "12" leaves it null.
	 */
	String[] industryIdArray;//分类id数组
	String industryIds;//分类id
    Dictionaries selectedDictionary;//选择字典
	List<DictionaryList> industries;//字典分类数组
    String type;//分类类型
    String mainIndustry;
    /**
     * Key passed to executeKeyed and cancelTask, tying the dictionary load to this activity;
     * onDestroy nulls it after cancelling.
     */
    private Object lock = new Object();
    List<Dictionaries> dictionaries = new ArrayList<Dictionaries>();//字典集合
    /**
     * IndustryAdapter does not override equals or hashCode, so each adapter instance is its own
     * key; each value is the same list that adapter draws.
     */
    HashMap<IndustryAdapter, List<Dictionaries>> groupItems = new HashMap<SelectIndustryActivity.IndustryAdapter, List<Dictionaries>>();//分类适配器集合
    UserInfo industryRequest;//个人信息
    Handler messageHandler = new IndustryDataHandler(this);
    ProfileUpdateFlags requestParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry);
		JingYingHuiApplication.addActivity(this);
		
		// Handled values are industry, upstream_industry, downstream_industry and industrySeaech;
		// any other value keeps the layout's title and leaves the id string null.
		type = this.getIntent().getStringExtra("type");
		
		requestParams = new ProfileUpdateFlags();
		industryRequest = new UserInfo();
		titleView = (TextView) findViewById(R.id.actcontent);
		loadingView = (MaskLoadingView) findViewById(R.id.loadView);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		progressView =  findViewById(R.id.actmorestr);
		containerLayout = (LinearLayout) findViewById(R.id.container_linearlayout);
		confirmText = (TextView) findViewById(R.id.actmore);
		confirmText.setText(R.string.ok);
		if ("industry".equals(type)) {//行业
			titleView.setText(R.string.industry);
			industryIds = this.getIntent().getStringExtra("mainIndustryId");
		}else if ("upstream_industry".equals(type)) {//上游行业
			titleView.setText(R.string.profile_upstream_industry_title);
			industryIds = this.getIntent().getStringExtra("upstream_industry_id");
		}else if ("downstream_industry".equals(type)) {//下游行业
			titleView.setText(R.string.profile_downstream_industry_title);
			industryIds = this.getIntent().getStringExtra("downstream_industry_id");
		}else if ("industrySeaech".equals(type)) {//行业搜索
			// Search mode reads no ids and hides the confirm button.
			titleView.setText(R.string.industry);
			confirmText.setVisibility(View.GONE);
		}
		// industryIds stays null for the search type or a missing extra, and isEmpty covers that
		// before contains is called.
		if ( !TextUtils.isEmpty(industryIds) && industryIds.contains(",")) {
			industryIdArray = industryIds.split(",");
		}
		loadingView.setRetryListener(new IndustryRefreshListener(this));
		findViewById(R.id.actback).setOnClickListener(new CloseClickListener(this));
		confirmText.setOnClickListener(new ConfirmClickListener(this));
		loadIndustries();
	}

	final void loadIndustries(){
		IndustryDictionaryRequest request = new IndustryDictionaryRequest();
		// Mode 1 is passed to the task builder; keying by lock lets onDestroy cancel this load.
		TaskManager.getInstance().executeKeyed(lock, new TextTaskBuilder(request).setMode(1), new IndustryLoadCallback(this));
	}
	
	@Override
	protected void onDestroy() {
	    // Cancels before nulling lock, because cancelTask needs the same key object that started
	    // the task.
	    TaskManager.getInstance().cancelTask(lock);
	    lock = null;
	    JingYingHuiApplication.removeActivity(this);
	    super.onDestroy();
	}
	@Override
	public void onBackPressed() {
	    finish();
	    super.onBackPressed();
	};

	/** 创建一个行业分组的视图 */
	static View createGroupView(SelectIndustryActivity activity, DictionaryList group) {
		// Inflated with a null parent, so the view is returned unattached.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_select_dictionary, null);
		TextView nameView = (TextView) view.findViewById(R.id.dictionary_group_title);
		GridView gridView = (MyGridView) view.findViewById(R.id.dictionary_group_grid);
		// A null group yields the bare layout with no title, adapter or click listener.
		if (group != null) {
			nameView.setText(group.title);
			// IndustryAdapter is an inner class, so it is created through the activity instance;
			// registering it in groupItems lets clearSelections reach it later.
			IndustryAdapter adapter = activity.new IndustryAdapter(group.items, activity);
			activity.groupItems.put(adapter, group.items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new IndustryItemClickListener(activity, adapter));
		}
		return view;
	}

	/** 提交选择的行业 */
	static void submitIndustries(SelectIndustryActivity activity) {
		// Shows the progress view until SelectIndustryResponseCallback handles the reply.
		activity.progressView.setVisibility(View.VISIBLE);
		SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.industryRequest, activity.requestParams);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new SelectIndustryResponseCallback(activity));
	}

	/** 清除所有分组的选中状态 */
	static void clearSelections(SelectIndustryActivity activity) {
		// Clears the flag in every list, then refreshes each grid so all groups redraw unselected;
		// an empty map does nothing.
		for (Map.Entry<IndustryAdapter, List<Dictionaries>> entry : activity.groupItems.entrySet()) {
			IndustryAdapter adapter = entry.getKey();
			List<Dictionaries> items = entry.getValue();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				items.get(i).selected = false;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adapter over one group's items. It reads each item's selected flag at draw time, so
	 * selection appears after the flags change and notifyDataSetChanged is called.
	 */
	final class IndustryAdapter extends BaseAdapter{
		private List<Dictionaries> items;
		private Context context;

		private LayoutInflater inflater;
		/**
		 * Shared slot reassigned on every getView call, from a new holder or from the recycled
		 * view's tag.
		 */
		private ViewHolder holder = null;
		public IndustryAdapter(List items, Context context) {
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
			// The position serves as the id, so an id follows the row position rather than the
			// item.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once; when Android recycles a row, its ViewHolder comes back
			// through the view tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_setting_industry, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_industry_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Dictionaries item = items.get(position);
			// A null item is skipped, leaving the row as inflated or recycled.
			if (item != null) {
				holder.nameView.setText(item.name);
				// Selected items get the rounded background and green text; others get the default
				// background and gray text.
				if (item.selected) {
					holder.nameView
							.setBackgroundResource(R.drawable.btn_bg_rounded);
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.green0));
				} else {
					holder.nameView
							.setBackgroundResource(R.drawable.btn_bg_default);
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.gray3));

				}

			}

			return convertView;
		}

		final class ViewHolder {
			TextView nameView;
			
		}
	}
}
