/*
 * Groups the shared country list under single-character section keys, sorts the keys, and hands
 * keys and groups to the list adapter. Item clicks, the back button and the letter side bar each
 * go to a listener object built with this activity. Grouping runs once in onCreate over
 * CountryManager.countries, so that list must be filled before this screen opens. A null or empty
 * list leaves the adapter without data.
 */
package com.zendatec.jingyinghui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.CountryListAdapter;
import com.zendatec.jingyinghui.views.SideBar;
import com.selrelio.chat.common.tran.bean.Country;
import com.selrelio.chat.common.tran.bean.CountryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseCountryActivity extends SlideActivity {
    ListView countryList;
    CountryListAdapter countryAdapter;
    private TextView titleText;
    TextView letterOverlay;  //字母滑动浮动框
    private SideBar sideBar;

    public ChooseCountryActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list);
        JingYingHuiApplication.addActivity(ChooseCountryActivity.this);
        letterOverlay = (TextView) findViewById(R.id.choose_country_item_letter_overlay);  //字母滑动浮动框
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.select_country_region);
        countryList = (ListView) findViewById(R.id.common_list);
        sideBar = (SideBar) findViewById(R.id.choose_country_side_bar);
        countryAdapter = new CountryListAdapter();
        countryList.setAdapter(countryAdapter);
        findViewById(R.id.back).setOnClickListener(new ChooseCountryBackClickListener(this));
        countryList.setOnItemClickListener(new CountryItemClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(new CountrySideBarListener(this));
        //初始化汉语拼音工具类
        android.a.b pinyinHelper = new android.a.b();
        //获得国家数据
        List<Country> countryList = CountryManager.countries;
        // Maps each section key to its countries. A group list is created the first time its key
        // is seen, so each key appears once however many countries share it.
        HashMap<String, ArrayList<Country>> rightMap = new HashMap<String, ArrayList<Country>>();
        // Holds the sorted keys, which are passed to the adapter together with the map.
        ArrayList<String> rightLatters = new ArrayList<String>();

        if(countryList!= null && countryList.size() > 0){
            for (Country country : countryList) {
                String letter = null;
                // The key is the first character, lowercased, of what the helper's a() returns for
                // the country code. A code that is blank after trimming falls into a group keyed
                // by the character with value 0.
                if(!TextUtils.isEmpty(country.code.trim())){
                    letter = String.valueOf(pinyinHelper.a(country.code).toLowerCase().charAt(0));
                }else{
                    letter = String.valueOf((char)0);
                }
                ArrayList<Country> right = rightMap.get(letter);
                if(right == null){
                    right = new ArrayList<Country>();
                    rightMap.put(letter, right);
                }
                right.add(country);
            }

            List<String> letterList = new ArrayList<String>();
            letterList.addAll(rightMap.keySet());
            // Section order comes from CountryNameComparator, not from natural string order.
            Collections.sort(letterList, new CountryNameComparator());
            rightLatters.addAll(letterList);
            countryAdapter.setCountries(rightLatters, rightMap);
        }
    }

    @Override
    protected void onDestroy() {
        JingYingHuiApplication.removeActivity(ChooseCountryActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        close();
        super.onBackPressed();
    }

    /**
     * Finishing hook that onBackPressed calls, and that the listeners holding this activity can
     * also call.
     */
    public final void close() {
        finish();
    }

}
