/*
 * Screen that lists the user's classmates grouped by first letter, with a search box that narrows
 * the list. Friends come from AppUtils.loadFriends and are kept in friends. groupFriends sorts
 * them into lettered sections for groupAdapter on searchResultListView. A typed keyword runs
 * filterFriends, which fills the static adapter on listView with the matches. onResume loads
 * friends on first use, registers a receiver for refresh broadcasts and regroups. Those broadcasts
 * either refetch friends or just redraw, and onDestroy unregisters the receiver.
 */
package com.zendatec.jingyinghui.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.FriendSearchAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ClassmatesActivity extends SlideActivity {
	/**
	 * Created once in onResume and unregistered in onDestroy. The null check in onResume keeps it
	 * from being registered again on later resumes.
	 */
	private showMsgBroadcastReceiver receiver = null;
	/**
	 * Static so that the static filterFriends can reach it. Each onCreate replaces it, so the most
	 * recently created screen's adapter is the one that gets filled.
	 */
	static FriendSearchAdapter adapter;
	ListView listView, searchResultListView;
	FriendListAdapter groupAdapter;
	/**
	 * Null until the first load. loadFriends and onResume both treat null as "not loaded yet".
	 */
	ArrayList<FriendEntity> friends;
	EditText searchBox;
	ImageView clearSearchButton;
	/**
	 * Cleared whenever friends are refetched, so it never refers to positions in an earlier list.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	TextView emptyView;
	private TextView headerView;
	private SideBar sideBar;
	FrameLayout loadingContainer;
	TextView statusView;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classmates);
		JingYingHuiApplication.addActivity(this);
		loadingContainer = (FrameLayout) findViewById(R.id.loading_track);
		listView = (ListView) findViewById(R.id.list);
		searchResultListView = (ListView) findViewById(R.id.search_result_list);
		searchBox = (EditText) findViewById(R.id.search_box);
		clearSearchButton = (ImageView) findViewById(R.id.search_clear);
		emptyView = (TextView) findViewById(R.id.classmates_empty);
		statusView = (TextView) findViewById(R.id.act_sub_title);

		sideBar = (SideBar) findViewById(R.id.sidebar);
		contentView = findViewById(R.id.search_wrapper);
		headerView = (TextView) findViewById(R.id.friend_num);
		// The header row starts hidden but already holds the invite text.
		headerView.setVisibility(View.GONE);
		headerView.setText(R.string.invite_new_friend);
		
		TextView txtTitle = (TextView) findViewById(R.id.act_title);
		txtTitle.setText(R.string.classmates_txt);
		findViewById(R.id.act_back_btn);
		adapter = new FriendSearchAdapter();
		listView.setAdapter(adapter);
		groupAdapter = new FriendListAdapter(this);
		searchResultListView.setAdapter(groupAdapter);
		// Typing, clearing, sidebar letter touches and list taps are handed to helper listener
		// classes, each of which keeps a reference to this activity.
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		clearSearchButton.setOnClickListener(new ClearSearchListener(this));
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
		
		listView.setOnItemClickListener(new ClassmateItemClickListener(this));

		findViewById(R.id.go_invite_friend).setOnClickListener(new CloseKeyboardListener(this));
	}

	// Filters friends by name or pinyin and shows the grouped matches.
	static void filterFriends(ClassmatesActivity activity, CharSequence keyword) {
		// A null or empty keyword skips filtering and shows the full grouped list again through
		// loadFriends(false).
		if (keyword != null && keyword.length() > 0) {
			HashMap<String, ArrayList<FriendEntity>> itemsBySection = new HashMap<String, ArrayList<FriendEntity>>();
			ArrayList<String> sections = new ArrayList<String>();
			if (!TextUtils.isEmpty(keyword)) {
				ArrayList<FriendEntity> matched = new ArrayList<FriendEntity>();
				for (FriendEntity entity : activity.friends) {
					String pinyin = entity.getCustNamePinyin();
					// The name is compared case-insensitively. The pinyin is not lower-cased, so
					// it matches only where it already contains the lower-cased keyword. For
					// example, the keyword "Li" matches the name "Lily" or the pinyin "liming".
					if (!entity.custName.toLowerCase().contains(keyword.toString().toLowerCase())
							&& !pinyin.contains(keyword.toString().toLowerCase())) {
						continue;
					}
					// Each match is loaded again by custId through AppUtils.loadFriend, so the row
					// shows that lookup's entity, not the one held in friends.
					matched.add(AppUtils.loadFriend(entity.custId));
				}
				if (matched.size() > 0) {
					activity.listView.setVisibility(View.VISIBLE);
					activity.emptyView.setVisibility(View.GONE);
					for (FriendEntity entity : matched) {
						String pinyin = entity.getCustNamePinyin();
						char charPinYin;
						// Each match is keyed by the upper-cased first pinyin character, so
						// "liming" goes under "L". A blank pinyin goes under the '\0' key.
						if (!TextUtils.isEmpty(pinyin.trim())) {
							charPinYin = pinyin.toUpperCase().charAt(0);
						} else {
							charPinYin = '\0';
						}
						ArrayList<FriendEntity> items = itemsBySection.get(String.valueOf(charPinYin));
						if(items==null) {
							items = new ArrayList<FriendEntity>();
							itemsBySection.put(String.valueOf(charPinYin), items);
						}
						items.add(entity);
					}
					ArrayList<String> rst = new ArrayList<String>();
					rst.addAll(itemsBySection.keySet());
					// The section keys are sorted with IgnoreCaseComparator and then handed,
					// together with the buckets, to the static adapter.
					Collections.sort(rst, new IgnoreCaseComparator());
					sections.addAll(rst);
					adapter.setData(sections, itemsBySection);
					activity.loadingContainer.setVisibility(View.GONE);
					return;
				}
				// No friend matched, so the list is hidden and the empty view is shown.
				activity.loadingContainer.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			activity.emptyView.setVisibility(View.GONE);
		} else {
			// Passing false reuses the friends already held and refetches only if none are loaded.
			activity.loadFriends(false);
		}
	}
	
	/**
	 * Shows loading while the friends are grouped again; friends are refetched only on a remote
	 * refresh or when none are loaded yet.
	 */
	final void loadFriends(boolean fromRemote) {
		// Everything except the loading container is hidden first. The fetch and grouping below
		// run on the calling thread, so the views are restored before the method returns.
		contentView.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (fromRemote || friends == null) {
			selectedPositions.clear();
			friends = AppUtils.loadFriends();
		}
		// Only groupAdapter is refilled here; the static search adapter keeps its last filter
		// result.
		groupFriends();
		loadingContainer.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		// The first resume loads friends; later resumes keep the held list unless a broadcast
		// refreshes it.
		if(friends == null) {
			loadFriends(false);
		}
		
		if(receiver == null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.classmates.DELETE_FRIEND_REFRESH_DATA_ACTION");
			filter.addAction("com.zendatec.jingyinghui.classmates.AGREEED_ADD_FRIEND_REFRESH_DATA_ACTION");
			filter.addAction("com.zendatec.jingyinghui.classmates.CLASSMATES_UPDATE_SELECT_SCHOOL_ITEM_ACTION");
			filter.addAction("com.zendatec.jingyinghui.classmates.REFRESH_FRIEND_ACTION");
			
			receiver = new showMsgBroadcastReceiver();
			// From API 33, a receiver registered at runtime must state whether it is exported.
			// This one is marked not exported, so broadcasts from other apps do not reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, filter);
			}
		}
		
		// Regrouping runs on every resume. On the first resume, loadFriends has already grouped
		// once, so the list is grouped twice.
		groupFriends();
		
		super.onResume();
	}
	
	/**
	 * Sorts friends into sections keyed by a letter A–Z taken from the upper-cased first character
	 * of converter.a(custName). Any other first character goes under "#", and a blank name goes
	 * under the '\0' key. For example, a converted name starting "z" lands in Z, and one starting
	 * "3" lands in #. The section keys are then sorted with HashLastComparator.
	 */
	private void groupFriends() {
		android.a.b converter = new android.a.b();
		HashMap<String, ArrayList<FriendEntity>> itemsBySection = new HashMap<String, ArrayList<FriendEntity>>();
		ArrayList<String> sections = new ArrayList<String>();
		// Without friends the grouped adapter is given empty data.
		if (null == friends || 0 >= friends.size()) {
			groupAdapter.setData(sections, itemsBySection);
			return;
		}
		for (FriendEntity entity : friends) {
			char charPinYin = 0;
			if (!TextUtils.isEmpty(entity.custName.trim())) {
				String pinyinStr = converter.a(entity.custName).substring(0, 1).toUpperCase();
				if (pinyinStr.matches("[A-Z]")) {
					charPinYin = pinyinStr.charAt(0);
				} else {
					charPinYin = "#".charAt(0);// <- to extra section
				}
			}
			ArrayList<FriendEntity> items = itemsBySection.get(String.valueOf(charPinYin));
			if(items==null) {
				items = new ArrayList<FriendEntity>();
				itemsBySection.put(String.valueOf(charPinYin), items);
			}
			// Each grouped entry is a new FriendEntity with only custId and custName copied, so
			// other fields of the source entity are not carried into the grouped list.
			FriendEntity ent = new FriendEntity();
			ent.custId = entity.custId;
			ent.custName = entity.custName;
			items.add(ent);
		}
		ArrayList<String> rst = new ArrayList<String>();
		rst.addAll(itemsBySection.keySet());
		Collections.sort(rst, new HashLastComparator());
		sections.addAll(rst);
		groupAdapter.setData(sections, itemsBySection);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		
		// The check skips unregistering when onResume never ran and no receiver was created.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Three of the actions refetch friends and regroup through loadFriends(true). The
	 * school-selection action only asks groupAdapter to redraw its current data without
	 * refetching.
	 */
	public class showMsgBroadcastReceiver extends BroadcastReceiver {
		private ClassmatesActivity activity = ClassmatesActivity.this;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.classmates.DELETE_FRIEND_REFRESH_DATA_ACTION")) {
				activity.loadFriends(true);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.classmates.AGREEED_ADD_FRIEND_REFRESH_DATA_ACTION")) {
				activity.loadFriends(true);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.classmates.REFRESH_FRIEND_ACTION")) {
				activity.loadFriends(true);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.classmates.CLASSMATES_UPDATE_SELECT_SCHOOL_ITEM_ACTION")) {
				activity.groupAdapter.notifyDataSetChanged();
			}
		}
	}
}
