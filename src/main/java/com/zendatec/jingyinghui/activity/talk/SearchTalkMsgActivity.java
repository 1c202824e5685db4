/*
 * Searches a list of messages handed in by the caller. Each text change runs filterMessages, which
 * keeps the messages whose sender name contains the keyword, ignoring case, and shows them in the
 * result list. A back press calls hideKeyboard, which dismisses the soft keyboard and then posts a
 * delayed runnable.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.SimpleTopMsgAdapter;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

public class SearchTalkMsgActivity extends SlideActivity {
    private InputMethodManager inputMethodManager;
    EditText searchEditText;
    ListView resultList;
    ImageView clearButton;
    private Button cancelButton;
    ArrayList<EliteTopMsg> topMsgs;
    
    {
        topMsgs = new ArrayList<EliteTopMsg>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_search_message);
        
        JingYingHuiApplication.addActivity(this);
        // Replaces the empty list from the initializer with the caller's "top_list" extra, so
        // filtering only sees the messages passed in.
        topMsgs = (ArrayList<EliteTopMsg>) getIntent().getSerializableExtra("top_list");
        
        cancelButton = (Button) findViewById(R.id.cancel_button);
        clearButton = (ImageView) findViewById(R.id.search_clear_button);
        resultList = (ListView) findViewById(R.id.result_list);
        searchEditText = (EditText) findViewById(R.id.search_edit);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        cancelButton.setOnClickListener(new SearchClickListener(this));
        resultList.setOnItemClickListener(new SearchTalkMsgItemClickListener(this));
    }
    
    // 按关键字过滤消息，没有匹配时隐藏列表
    static void filterMessages(SearchTalkMsgActivity activity, String keyword) {
        // matches is a fresh list on each call, so each adapter built from it holds only that
        // search's results.
        ArrayList<EliteTopMsg> matches = new ArrayList<EliteTopMsg>();
        boolean hideList = true;
        if (!TextUtils.isEmpty(keyword)) {
            int size = activity.topMsgs.size();
            for (int i = 0; i < size; i++) {
                // Both sides are lower-cased, so keyword "li" matches a sender named "Alice"
                // because "alice" contains "li".
                if (activity.topMsgs.get(i).fromName.toLowerCase().contains(keyword.toLowerCase())) {
                    matches.add(activity.topMsgs.get(i));
                }
            }
            // With no match the list is hidden but keeps its previous adapter; a new adapter is
            // set only when a search finds at least one message.
            if (matches.size() > 0) {
                SimpleTopMsgAdapter adapter = new SimpleTopMsgAdapter(activity, matches);
                activity.resultList.setAdapter(adapter);
                hideList = false;
            }
        }
        if (hideList) {
            activity.resultList.setVisibility(View.GONE);
        } else {
            activity.resultList.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
    
    final void hideKeyboard() {
        // Adjust-pan mode is set before hiding the keyboard, so the window pans instead of
        // resizing while the keyboard goes away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        // The runnable runs 300 ms later on a Handler bound to the calling thread's looper, after
        // the hide request has been issued.
        new Handler().postDelayed(new SearchTalkMsgFinishRunnable(this), 300L);
    }
}
