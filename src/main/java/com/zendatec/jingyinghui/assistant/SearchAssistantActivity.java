/*
 * Shows a search form with four label fields, two dictionary picks (region and school) and three
 * mutually exclusive tabs, and keeps the user's choices in a SearchCondition taken from
 * CurrentUser. onCreate binds every view and gives each a listener built with this activity, then
 * fills the views from the stored condition so earlier choices reappear. Region and school picks
 * come back through onActivityResult, which shows the picked name and stores the picked id in the
 * condition. setTabSelected records the tab index and repaints the three tabs. The static
 * buildRangeDictionaries builds numeric option lists with a matching entry marked selected.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.data.CurrentUser;
import com.zendatec.jingyinghui.entities.Dictionaries;

import java.util.ArrayList;

public class SearchAssistantActivity extends SlideActivity{
	/**
	 * Assigned from CurrentUser in onCreate; the tab index, region code and school code chosen on
	 * this screen are written into this object, so it must be set before setTabSelected or
	 * onActivityResult run.
	 */
	SearchCondition searchCondition;
	/**
	 * These views are package-private so same-package code, such as the listeners constructed with
	 * this activity, can reach them.
	 */
	ImageView clearLabelAIcon;
	ImageView clearLabelBIcon;
	ImageView clearLabelCIcon;
	ImageView clearLabelDIcon;
	ImageView clearDictionaryOneIcon;
	ImageView clearDictionaryTwoIcon;
	TextView labelAView;
	TextView labelBView;
	TextView labelCView;
	TextView labelDView;
	TextView dictionaryOneView;
	TextView dictionaryTwoView;
	private TextView tabOneView;
	private TextView tabTwoView;
	private TextView tabThreeView;
	/**
	 * One listener instance serves all four clear icons, and the next one serves all four labels,
	 * so any per-field behavior has to come from the View passed to onClick.
	 */
	private View.OnClickListener clearIconClickListener = new SearchClearClickListener(this);
	private View.OnClickListener labelClickListener = new SearchFieldDialogClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_assistant);
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.search_assistant);
        ((TextView) findViewById(R.id.right_title_text)).setText(R.string.clean_condition);
        tabOneView = (TextView) findViewById(R.id.tab_one_text);
        tabTwoView = (TextView) findViewById(R.id.tab_two_text);
        tabThreeView = (TextView) findViewById(R.id.tab_three_text);
        dictionaryOneView = (TextView) findViewById(R.id.dictionary_one_text);
        dictionaryTwoView = (TextView) findViewById(R.id.dictionary_two_text);
        clearDictionaryTwoIcon = (ImageView) findViewById(R.id.field_two_clear_icon);
        clearDictionaryOneIcon = (ImageView) findViewById(R.id.field_one_clear_icon);
        clearLabelAIcon = (ImageView) findViewById(R.id.label_a_clear_icon);
        clearLabelBIcon = (ImageView) findViewById(R.id.label_b_clear_icon);
        clearLabelCIcon = (ImageView) findViewById(R.id.label_c_clear_icon);
        clearLabelDIcon = (ImageView) findViewById(R.id.label_d_clear_icon);
        labelAView = (TextView) findViewById(R.id.label_a_text);
        labelBView = (TextView) findViewById(R.id.label_b_text);
        labelCView = (TextView) findViewById(R.id.label_c_text);
        labelDView = (TextView) findViewById(R.id.label_d_text);
        findViewById(R.id.title_back_image).setOnClickListener(new SearchAssistantFinishClickListener(this)); 
        findViewById(R.id.right_title_text).setOnClickListener(new SearchAssistantConfirmClickListener(this));
        clearDictionaryTwoIcon.setOnClickListener(new SearchAssistantClearSchoolClickListener(this));
        clearDictionaryOneIcon.setOnClickListener(new SearchAssistantClearRegionClickListener(this));
        tabOneView.setOnClickListener(new SearchAssistantTabOneClickListener(this));
        tabTwoView.setOnClickListener(new SearchAssistantTabTwoClickListener(this));
        tabThreeView.setOnClickListener(new SearchAssistantTabZeroClickListener(this));
        findViewById(R.id.region_layout).setOnClickListener(new SearchRegionClickListener(this));
        findViewById(R.id.school_layout).setOnClickListener(new SearchSchoolClickListener(this));
        labelAView.setOnClickListener(labelClickListener);
        labelBView.setOnClickListener(labelClickListener);
        labelCView.setOnClickListener(labelClickListener);
        labelDView.setOnClickListener(labelClickListener);
        clearLabelAIcon.setOnClickListener(clearIconClickListener);
        clearLabelBIcon.setOnClickListener(clearIconClickListener);
        clearLabelCIcon.setOnClickListener(clearIconClickListener);
        clearLabelDIcon.setOnClickListener(clearIconClickListener);
        CurrentUser.getInstance();
        searchCondition = CurrentUser.getSearchCondition();
        // Each field is filled and its clear icon shown only when the stored value is non-empty;
        // TextUtils.isEmpty treats null and "" alike, so either leaves the view as the layout
        // built it.
        if (!TextUtils.isEmpty(searchCondition.labelA)) {
        	labelAView.setText(searchCondition.labelA);
        	clearLabelAIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCondition.labelB)) {
        	labelBView.setText(searchCondition.labelB);
        	clearLabelBIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCondition.labelC)) {
        	labelCView.setText(searchCondition.labelC);
        	clearLabelCIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCondition.labelD)) {
        	labelDView.setText(searchCondition.labelD);
        	clearLabelDIcon.setVisibility(View.VISIBLE);
        } 
        if (!TextUtils.isEmpty(searchCondition.dictionaryOneName)) {
        	dictionaryOneView.setText(searchCondition.dictionaryOneName);
        	dictionaryOneView.setVisibility(View.VISIBLE);
        	clearDictionaryOneIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(searchCondition.dictionaryTwoName)) {
        	dictionaryTwoView.setText(searchCondition.dictionaryTwoName);
        	dictionaryTwoView.setVisibility(View.VISIBLE);
        	clearDictionaryTwoIcon.setVisibility(View.VISIBLE);
        } 
        // Runs last because it writes into searchCondition and repaints all three tab views, which
        // must both be set up by now.
        setTabSelected(searchCondition.tabIndex);
    }
	
	/**
	 * Gives the chosen tab the blue selected background with white text and the other two the
	 * white background with deep grey text. Index 1 and 2 pick the first and second tab; every
	 * other value, such as 0, falls to the else branch and selects the third tab.
	 */
	final void setTabSelected(int tabIndex) {
		searchCondition.tabIndex = tabIndex;
		if (tabIndex == 1) {
			tabOneView.setBackgroundResource(R.drawable.mpe_blue_select_shape);
			tabOneView.setTextColor(getResources().getColor(R.color.white));
			tabTwoView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabTwoView.setTextColor(getResources().getColor(R.color.deep_grey));
			tabThreeView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabThreeView.setTextColor(getResources().getColor(R.color.deep_grey));
		} 
		else if (tabIndex == 2) {
			tabTwoView.setBackgroundResource(R.drawable.mpe_blue_select_shape);
			tabTwoView.setTextColor(getResources().getColor(R.color.white));
			tabOneView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabOneView.setTextColor(getResources().getColor(R.color.deep_grey));
			tabThreeView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabThreeView.setTextColor(getResources().getColor(R.color.deep_grey));
		} 
		else {
			tabThreeView.setBackgroundResource(R.drawable.mpe_blue_select_shape);
			tabThreeView.setTextColor(getResources().getColor(R.color.white));
			tabTwoView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabTwoView.setTextColor(getResources().getColor(R.color.deep_grey));
			tabOneView.setBackgroundResource(R.drawable.mpe_white_unselect_shape);
			tabOneView.setTextColor(getResources().getColor(R.color.deep_grey));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent skips all handling, including the super call, so the condition stays as it
		// was.
		if (data != null) {
			// Request 7 reads the first entry of the "value" parcelable list and stores its id as
			// regionCode; request 8 reads the third entry (index 2) and stores it as schoolCode,
			// so that list needs at least three entries or get(2) throws
			// IndexOutOfBoundsException.
			if (requestCode == 7) {
				GetDictionaryInvokeItem.Dictionary task = (GetDictionaryInvokeItem.Dictionary) data.getParcelableArrayListExtra("value").get(0);
				dictionaryOneView.setText(task.name);
				clearDictionaryOneIcon.setVisibility(View.VISIBLE);
				dictionaryOneView.setVisibility(View.VISIBLE);
				searchCondition.regionCode = task.id;
			} 
			else if (requestCode == 8) {
				GetDictionaryInvokeItem.Dictionary task = (GetDictionaryInvokeItem.Dictionary) data.getParcelableArrayListExtra("value").get(2);
				dictionaryTwoView.setText(task.name);
				clearDictionaryTwoIcon.setVisibility(View.VISIBLE);
				dictionaryTwoView.setVisibility(View.VISIBLE);
				searchCondition.schoolCode = task.id;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}

	/**
	 * 生成从 start 到 end 的数字选项列表，与 selectedValue 相同的项标记为选中
	 */
	static ArrayList buildRangeDictionaries(int start, int end, String selectedValue) {
		ArrayList<Dictionaries> list = new ArrayList<Dictionaries>();
		// Bounds are inclusive and the start parameter itself is advanced; start greater than end
		// yields an empty list. Example: start 1, end 3, selectedValue "2" gives entries "1", "2",
		// "3" with only "2" selected.
		for (; start <= end; start++) {
			// Both constructor arguments are the decimal text of the number; a null selectedValue
			// never matches because equals(null) is false, so nothing is selected.
			Dictionaries dictionaries = new Dictionaries(new StringBuilder(String.valueOf(start)).toString(),
					new StringBuilder(String.valueOf(start)).toString());
			if (dictionaries.name.equals(selectedValue)) {
				dictionaries.selected = true;
			}
			list.add(dictionaries);
		}
		return list;
	}
}
