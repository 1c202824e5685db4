/*
 * Runs a keyword POI search around a center point and lists the results; tapping a result returns
 * its coordinates to the caller. The caller passes the center as lLatitude/lLongitude extras. Each
 * text change goes through SearchTextWatcher to searchPois, which starts an async AMap search
 * whose answer arrives in onPoiSearched. That callback shows results only for the latest query and
 * fills poiItems, which SearchResultClickListener reads by position. The cancel button goes
 * through dismissSearch, which hides the keyboard and finishes after a short delay.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.List;

public class SearchAddressResultActivity extends Activity implements PoiSearch.OnPoiSearchListener{

    /**
     * Package-visible so ClearClickListener and SearchTextWatcher can reach them.
     */
    ImageView clearButton;
    EditText searchInput;

	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

    private Button backButton;
    private InputMethodManager inputMethodManager;
    private PoiResult poiResult;
    /**
     * Last non-empty result list; the list view's rows map onto it by position.
     */
    List<PoiItem> poiItems;
    private ListView resultList;

    private double centerLat = 0;
    private double centerLng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.activity_map_search_result);
		JingYingHuiApplication.addActivity(this);
        // Missing extras default to 0, which centers the search bound at 0,0.
        centerLat = getIntent().getDoubleExtra("lLatitude", 0);
        centerLng = getIntent().getDoubleExtra("lLongitude", 0);
		backButton = (Button) findViewById(R.id.search_cancel);
		clearButton = (ImageView) findViewById(R.id.edittext_clear_button);
        resultList = (ListView)findViewById(R.id.search_result_list);

		searchInput = (EditText)findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		clearButton.setOnClickListener(new ClearClickListener(this));
		
		backButton.setOnClickListener(new SearchBackClickListener(this));
		
		
        resultList.setOnItemClickListener(new SearchResultClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// super already finishes the activity; dismissSearch then also hides the keyboard and
		// posts a delayed finish.
		super.onBackPressed();
		dismissSearch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
	
	final void dismissSearch(){
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if(inputMethodManager.isActive()){
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
		// Finishing is deferred by 300 ms, after the keyboard hide request.
		new Handler().postDelayed(new FinishRunnable(this), 300L);
	}

	protected final void searchPois() {
        // Empty type and city strings leave the keyword and the bound as the only filters; page 0
        // with 15 items is the only page requested.
        query = new PoiSearch.Query(searchInput.getText().toString(), "", "");
        query.setPageSize(15);
        query.setPageNum(0);
        // Each keystroke builds a new query and search; the query field keeps the newest, which
        // onPoiSearched compares against.
        poiSearch = new PoiSearch(SearchAddressResultActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Limits results to a radius of 2000 around the center from the intent.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerLat, centerLng), 2000, true));
        poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 0 is handled; other codes and empty results leave the previous list on
        // screen.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Comparing with the current query drops late answers to earlier keystrokes, e.g.
                // a search for "ca" finishing after one for "caf".
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> pois = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (pois != null && pois.size() > 0) {
                        poiResult = result;
                        poiItems = pois;
                        // A new adapter is made for each result set rather than updating the old
                        // one.
                        PoiAdapter adapter = new PoiAdapter(this, poiItems);
                        resultList.setAdapter(adapter);
                    }
                }
            }
        }
	}

}
