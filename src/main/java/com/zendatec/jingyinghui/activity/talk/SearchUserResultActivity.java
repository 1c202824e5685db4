/*
 * Shows the results of a user search. onCreate reads the keyword from the "searchKey" extra, shows
 * the loading view and sends a customer search request whose response goes to
 * SearchUserResultCallback. The list, empty view, loading view, adapter and handler are
 * package-visible fields, so helpers built with this activity can reach them.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.ContactAdapter;
import com.zendatec.jingyinghui.request.SearchCustomerRequest;

public class SearchUserResultActivity extends SlideActivity {
    ListView resultList;
    TextView emptyView;
    View loadingView;
    ContactAdapter adapter;
    private Intent intent;
    // 搜索的关键字
    private String searchKey;
    Handler handler;
    
    public SearchUserResultActivity() {
        super();
        // The handler is created with this activity at construction, before onCreate.
        handler = new SearchUserResultHandler(this);
    }
    
    static boolean loadMoreEnabled() {
        // Always returns false, so anything checking it sees paging switched off for this screen.
        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_main);
        JingYingHuiApplication.addActivity(this);
        resultList = (ListView) findViewById(R.id.contact_list);
        emptyView = (TextView) findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading_layout);
        
        intent = getIntent();
        // 搜索关键字
        searchKey = intent.getStringExtra("searchKey");
        ((TextView) findViewById(R.id.title_show_name)).setText(R.string.search_search_user_friends);
        findViewById(R.id.title_show_go_rl).setOnClickListener(new SearchUserResultBackListener(this));
        
        loadingView.setVisibility(View.VISIBLE);
        SearchCustomerRequest request = new SearchCustomerRequest(searchKey);
        // This screen uses mode 4, unlike the mode 0 used by the other request screens in this
        // package.
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(4);
        TaskManager.getInstance().executeByUrl(taskBuilder, new SearchUserResultCallback(this));
        resultList.setOnItemClickListener(new SearchUserResultItemClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        // Removed from the application's activity list before super.onDestroy, the reverse of the
        // order used in onCreate.
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }
}
