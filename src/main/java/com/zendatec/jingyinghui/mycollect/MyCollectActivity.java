/*
 * Shows the user's saved favorites, read from the local database, in a pull-to-refresh list. A tap
 * opens the matching detail or web screen, and a long press offers deletion. The listeners in this
 * package work through the activity's package-private fields. After a deletion, DeleteCallback
 * replaces favorites and hands the new list to the adapter.
 */
package com.zendatec.jingyinghui.mycollect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.ChatAdapter;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.entities.MediaInfo;

import java.util.ArrayList;

public class MyCollectActivity extends SlideActivity {
	
	private TextView titleView;
	private PullToRefreshListView listView;
	View loadingView;
	ChatAdapter adapter;
	ArrayList<MediaInfo> favorites;
	MyCollectDao favoriteManager = new MyCollectDao();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_view_pull_to_refresh_listview);
		// Registered with the application here and removed in onDestroy; the two calls must stay
		// paired.
		JingYingHuiApplication.addActivity(this);
		
		titleView = (TextView)findViewById(R.id.tv_titlebar_content);
		titleView.setText(R.string.mycollect_title);
		listView = (PullToRefreshListView)findViewById(R.id.lv_comment);
		loadingView = findViewById(R.id.pg_loading);
		
		findViewById(R.id.btn_titlebar_left).setOnClickListener(new BackClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		// The list is read here and re-read only after a successful deletion.
		favorites = favoriteManager.getAll();
		adapter = new ChatAdapter(getBaseContext(), favorites);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		if(adapter != null) {
			adapter.resetMasks(true);
		}
		super.onDestroy();
	}
	
}
