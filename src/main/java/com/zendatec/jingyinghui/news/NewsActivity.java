/*
 * Shows a channel's stored NEWS rows in a list and prepends another page of three each time the
 * user scrolls to the top. onCreate wires the listeners and calls loadNews once. After that,
 * ScrollListener calls setLoading(true) and posts RefreshRunnable, which calls loadNews again.
 * Each loadNews posts a ScrollRestoreRunnable that keeps the viewed row in place and clears the
 * loading state. The idle and hasMore fields are shared with those helpers to gate further loads.
 */
package com.zendatec.jingyinghui.news;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.database.NewsDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.protocol.ChatRecord;
import com.zendatec.jingyinghui.widget.BlockingListView;

import java.util.ArrayList;

public class NewsActivity extends SlideActivity{

	public BlockingListView listView;
	private TextView titleView,settingButton;
	private NewsAdapter adapter;
	private String category,chatId;
	private ProgressBar progressBar;
	private ArrayList<ChatRecord> newsItems = new ArrayList<ChatRecord>();
	private Intent intent;
	private NewsDao newsDao = new NewsDao();
	private TopMsgDao chatDao = new TopMsgDao();
	/**
	 * Rows per query, and also the threshold below which a page means no more rows remain.
	 */
	private int pageSize = 3;
	/**
	 * ScrollListener treats this as a busy flag. It starts true, so no scroll load fires before
	 * the first restore clears it.
	 */
	boolean idle = true;
	boolean hasMore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_news_screen);
		JingYingHuiApplication.addActivity(this);
		listView = (BlockingListView)findViewById(R.id.news_list);
		titleView = (TextView)findViewById(R.id.title_tv);
		settingButton = (TextView)findViewById(R.id.xml_tv_title_rt);
		LinearLayout headerLy = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_header_item, null);
		progressBar = ((ProgressBar) headerLy.findViewById(R.id.list_header_loading_pb));
		// The header is added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerLy);
		
		settingButton.setText(R.string.setting);
		intent = getIntent();
		category = intent.getStringExtra("category");
		chatId = intent.getStringExtra("chat_id");
		if (category != null) {
			if (category.equals("11")) {
				titleView.setText(R.string.newsAndActivity);
			}
			// Zeroes the unread count of the type 1 top-message row. A missing or non-numeric
			// chat_id makes parseLong throw, and the reset is skipped.
			try {
				chatDao.updateColumn(Long.parseLong(chatId), 1, "msgcount", "0");
			} catch (Exception e) {
			}
		}
		
		
		settingButton.setOnClickListener(new SettingClickListener(this));
		findViewById(R.id.common_title_back).setOnClickListener(new FinishClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));

		adapter = new NewsAdapter(this, newsItems);
		listView.setAdapter(adapter);
		
		
		
		loadNews();
	}

	public final void loadNews(){
		int count = adapter.getCount();
		int pos = listView.getFirstVisiblePosition();
		// When the list is empty, child 0 is the header; otherwise child 1 is the first item below
		// it. Its top offset is kept so the restore can put it back.
		View v = count == 0 ?listView.getChildAt(0):listView.getChildAt(1);
		int top = v != null ? v.getTop() : 0;
		listView.setLayoutBlocked(true);
		String where = " category = " + categoryLiteral(category);
		Cursor chatRecords = JingYingHuiApplication.getInstance().getChatService().queryPage(pageSize, count, "NEWS", "_id", where);
		ArrayList<ChatRecord> records = new ArrayList<ChatRecord>();

		// Columns land in ChatRecord fields as they stand: category goes to url, news_json to
		// avatar and time to text, which NewsAdapter reads back. Each row is inserted at index 0,
		// which reverses the cursor order.
		if(chatRecords != null){
			chatRecords.moveToFirst();
			while (!chatRecords.isAfterLast()) {
				ChatRecord chatRecord = new ChatRecord();
				chatRecord.kind = chatRecords.getInt(chatRecords.getColumnIndex("_id"));
				chatRecord.time = chatRecords.getInt(chatRecords.getColumnIndex("from_cust_id"));
				chatRecord.name = chatRecords.getString(chatRecords.getColumnIndex("from_cust_name"));
				chatRecord.text = chatRecords.getString(chatRecords.getColumnIndex("time"));
				chatRecord.avatar = chatRecords.getString(chatRecords.getColumnIndex("news_json"));
				chatRecord.url = chatRecords.getString(chatRecords.getColumnIndex("category"));
				chatRecord.title = chatRecords.getString(chatRecords.getColumnIndex("msg_id"));
				records.add(0,chatRecord);
				chatRecords.moveToNext();
			}
			chatRecords.close();
		}

		// The field now holds only this page; the adapter keeps the list it was given in onCreate
		// and prepends this page to it.
		newsItems = records;

		int newCount = newsItems.size();
		// Example: with pageSize 3, a page of 2 rows sets hasMore false, and scroll loads stop.
		if (newCount < pageSize) {
			hasMore = false;
		}

		adapter.addItems(newsItems);

		// 滚动到原来的位置
		listView.postDelayed(new ScrollRestoreRunnable(this,pos,newCount,top), 500);


	}


	@Override
	protected void onDestroy() {
		if (adapter!=null) {
			adapter.setDestroyed(true);
		}
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		this.setContentView(R.layout.main);
	}
	
	/**
	 * Builds the right-hand side of the SQL condition. Null gives NULL, which matches no rows. An
	 * integer string such as 11 goes in bare, and anything else is quoted by sqlEscapeString, so
	 * a'b becomes 'a''b'.
	 */
	private static String categoryLiteral(String value) {
		if (value == null) {
			return "NULL";
		}
		if (value.matches("-?\\d+")) {
			return value;
		}
		return DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Shows the header progress bar while loading and sets idle to the same value, which stops
	 * ScrollListener from starting a second load.
	 */
	public final void setLoading(boolean loading){
		idle = loading;
		if(!loading)
			progressBar.setVisibility(View.GONE);
		else
			progressBar.setVisibility(View.VISIBLE);
	}
	
	
}
