/*
 * Hosts a four-page ViewPager with a matching row of bottom tab views, and turns unread-count
 * events into messages for a badge Handler. onCreate builds the fragments and tab views in the
 * same order. It also starts a repeating refresh timer, a profile fetch with a version-check
 * callback and a background loader thread, and stores a welcome message on first run.
 * onResumeFragments registers a broadcast receiver once. While pendingFlag is false, it also
 * checks the cached ad list, fetches friends and fresh ads, and requests location updates.
 * Broadcasts and onItemSelected post to handler, refreshNewTips toggles tip icons from userData
 * unread counts, and onDestroy releases the receiver, location updates and timer.
 */
package com.zendatec.jingyinghui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextFetchTask;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.StringIntListener;
import com.zendatec.jingyinghui.data.CurrentUser;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.ImgInfo;
import com.zendatec.jingyinghui.fragment.MeFragment;
import com.zendatec.jingyinghui.fragment.RelationsFragment;
import com.zendatec.jingyinghui.fragment.SqFragment;
import com.zendatec.jingyinghui.fragment.TalkListFragment;
import com.zendatec.jingyinghui.login.CustStatusRequest;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.request.AdListRequest;
import com.zendatec.jingyinghui.request.NewNoticeRequest;
import com.zendatec.jingyinghui.request.UploadCrashRequest;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabMenuActivity extends FragmentActivity implements StringIntListener {

	private ViewPager viewPager;
	LinearLayout tabContainer;
	private LayoutInflater inflater;
	private TabmenuPagerAdapter pagerAdapter;

	/**
	 * Used only to store the first-run welcome top message.
	 */
	private TopMsgDao msgSender = new TopMsgDao();
	/**
	 * Holds the most recently attached fragment that implements StringIntListener, replaced on
	 * each such attach.
	 */
	StringIntListener tabListener;

	/**
	 * Guards startLoading so a second NewNoticeRequest is not queued while this flag is true;
	 * cleared only through resetLoadingFlag.
	 */
	boolean loadingFlag = false;
	
	/**
	 * Id of the ad that checkAd last opened ADActivity for, so the same first cached ad is not
	 * shown twice by this instance.
	 */
	private String lastAdId = "";

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Bounds for selectTab, which reads tabContainer children 0 to tabCount-1, so it must not
	 * exceed the number of tab views added in onCreate (four).
	 */
	private int tabCount = 4;

	LocationManager locationManager;
	
	private updatemsgcountBroadcastReceiver messageReceiver = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before addActivity, so this activity is registered after the clear.
		JingYingHuiApplication.finishAllActivities();
		setContentView(R.layout.activity_tabmenu);
		JingYingHuiApplication.addActivity(TabMenuActivity.this);

		// With pendingFlag false, onResumeFragments and onWindowFocusChanged both run their
		// network work.
		JingYingHuiApplication.enabledFlag = true;
		JingYingHuiApplication.pendingFlag = false;

		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		
		this.inflater = LayoutInflater.from(this);
		tabContainer = (LinearLayout) this.findViewById(R.id.tab_container);
		viewPager = (ViewPager) this.findViewById(R.id.pager);

		// Fragments and tab views are added in the same order, so pager page i, tabContainer child
		// i and the tag createTabView sets (0 to 3) all refer to the same tab.
		Fragment e;
		fragments.clear();
		e = new SqFragment();
		fragments.add(e);
		tabContainer.addView(this.createTabView(R.drawable.tips_bottom_0));

		e = new TalkListFragment();
		fragments.add(e);
		tabContainer.addView(this.createTabView(R.drawable.tips_bottom_2));
		
		e = new RelationsFragment();
		fragments.add(e);
		tabContainer.addView(this.createTabView(R.drawable.tips_bottom_3));

		e = new MeFragment();
		fragments.add(e);
		tabContainer.addView(this.createTabView(R.drawable.tips_bottom_4));

		if (null == pagerAdapter) {
			pagerAdapter = new TabmenuPagerAdapter(this.getSupportFragmentManager(), fragments);
			viewPager.setOffscreenPageLimit(0);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
		} else {
			pagerAdapter.setFragments(fragments);
			viewPager.setCurrentItem(0);
		}

		// Jumps the pager to page 0 without animation and marks only the first tab view as
		// selected.
		this.selectTab(0);
		
		this.refreshTimer = new Timer();
		final TimerTask timerTask = new TabMenuRefreshTask(TabMenuActivity.this);
		// Runs TabMenuRefreshTask at once and then every 60,000 ms (60 * 1000 * 1L) on the Timer's
		// own background thread, until onDestroy cancels it.
		refreshTimer.schedule(timerTask, 0, 60 * 1000 * 1L);

		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle(R.string.sys_dft_title);
		final VersionCheckCallback vcb = new VersionCheckCallback(TabMenuActivity.this, builder);
		JingYingHuiApplication.fetchProfile(vcb);
		
		// TabMenuDataLoader runs on a plain new thread, off the UI thread.
		Thread t = new Thread(new TabMenuDataLoader(TabMenuActivity.this));
        
        t.start();
		
		// The first-run flag is cleared before the welcome is stored, so it is added once. The
		// same text goes into a chat message marked read and a top message with msgCount 1, and
		// the stored message count grows by one.
		if (JingYingHuiApplication.userData.isFirstRun()) {
			JingYingHuiApplication.userData.clearFirstRun();
			MessageDao dao = new MessageDao();
			EliteMsg msg = new EliteMsg();
			msg.content = getResources().getString(R.string.welc2_text);
			msg.haveRead = 1;
			msg.title = getResources().getString(R.string.welcome);
			msg.fromCustId = 10000;
			msg.category = "1";
			msg.msgType = "5";
			msg.isSys = 1;
			msg.chatId = 0;
			msg.toCustId = Long.valueOf(JingYingHuiApplication.appPrefs.getCustId());
			dao.saveMessage(msg, true);
			
			EliteTopMsg topMsg = new EliteTopMsg();
			topMsg.fromCustId = 0;
			topMsg.msgType = "0";
			topMsg.category = "1";
			topMsg.extra = "";
			topMsg.content = getResources().getString(R.string.welc2_text);
			topMsg.fromCustId = 10000;
			topMsg.title = getResources().getString(R.string.welcome);
			topMsg.msgCount = 1;
			topMsg.flag = 0;
			msgSender.saveTopMsg(topMsg);
			
			int total = JingYingHuiApplication.userData.getMsgCount();
			JingYingHuiApplication.userData.setMsgCount(total + 1);
		}
		
		// Posts what=1 with "add", the same shape onItemSelected posts for "add", so the badge
		// starts from the stored count, including any welcome message just added.
		int msgCount = JingYingHuiApplication.userData.getMsgCount();
		Message msg = this.handler.obtainMessage();
		msg.what = 1;
		msg.obj = "add";
		msg.arg1 = msgCount;
		this.handler.sendMessage(msg);
	}
	
	/**
	 * Parses only the cached ad-list body, with no network call. It opens ADActivity only if level
	 * is 2000, the list is non-empty, the first ad's id is in the disk cache, and that id differs,
	 * ignoring case, from lastAdId. It returns true only when ADActivity is started, and false if
	 * parsing throws.
	 */
	private boolean checkAd() {
		// check ad
		boolean ret = false;
		AdListRequest freshAd = new AdListRequest(6, 604800000);
		TextFetchTask task = new TextFetchTask(freshAd);
		Object ad = task.parseChunk(task.cacheTime);
		if (null != ad) {
			try {
				freshAd.setBody((String) ad);
				freshAd.execute();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			AdListRequest.AdListResult adRet = (AdListRequest.AdListResult) freshAd.getResult();
			if (null != adRet && adRet.level == 2000) {
				if (null != adRet.ads && adRet.ads.size() > 0) {
					ImgInfo firstAd = adRet.ads.get(0);
					if (DiskCacheManager.getInstance().exists(firstAd.id)) {
						if (firstAd.id.equalsIgnoreCase(lastAdId)) {
							ret = false;
						} else {
							lastAdId = firstAd.id;
							Intent intent = new Intent(TabMenuActivity.this, ADActivity.class);
							startActivity(intent);
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Out-of-range indexes change nothing. Otherwise every tab view is deselected before the
	 * chosen one is selected, so exactly one stays highlighted.
	 */
	final void selectTab(int index) {
		if (index < 0 || index >= tabCount) {
			return;
		}
		viewPager.setCurrentItem(index, false);
		for (int i = 0; i < tabCount; i++) {
			View v = tabContainer.getChildAt(i);
			v.setSelected(false);
		}
		View v = tabContainer.getChildAt(index);
		v.setSelected(true);
	}

	/**
	 * Field initializers run in the constructor, before onCreate, so the tab views built there get
	 * a non-null click listener and the pager a non-null page listener.
	 */
	private View.OnClickListener tabClickListener = new TabMenuClickListener(TabMenuActivity.this);

	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(TabMenuActivity.this);

	/**
	 * Weight 1.0 with wrap_content width makes the four tabs share the row. The tag set here is
	 * the tab's page index. A drawable id other than the four cases leaves the tag unset and the
	 * label as inflated.
	 */
	private View createTabView(int drawableResId) {

		View v = inflater.inflate(R.layout.tab_menu_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		v.setLayoutParams(params);
		v.setOnClickListener(tabClickListener);

		// The icon is drawn as the background of a TextView, not an ImageView.
		TextView imgV = (TextView) v.findViewById(R.id.tab_icon);
		TextView textV = (TextView) v.findViewById(R.id.tab_text);
		switch (drawableResId) {
		case R.drawable.tips_bottom_0:
			v.setTag(0);
			textV.setText(R.string.sq);
			break;
		case R.drawable.tips_bottom_2:
			v.setTag(1);
			textV.setText(R.string.msg);
			break;
		case R.drawable.tips_bottom_3:
			v.setTag(2);
			textV.setText(R.string.relations);
			break;
		case R.drawable.tips_bottom_4:
			v.setTag(3);
			// The fourth tab's label depends on role: 6 shows the ranking text, any other role the
			// other text.
			if (JingYingHuiApplication.appPrefs.getRole() == 6) {
				textV.setText(R.string.ranking);
			} else {
				textV.setText(R.string.other);
			}
			break;
		}
		imgV.setBackgroundResource(drawableResId);
		return v;
	}

	/**
	 * Clears the guard so the next startLoading call queues a new request.
	 */
	static void resetLoadingFlag(TabMenuActivity activity) {
		activity.loadingFlag = false;
	}

	// starts the request only when no earlier one is still running
	static void startLoading(TabMenuActivity activity) {
		if (!activity.loadingFlag) {
			// The flag is set before the request is queued and stays true until resetLoadingFlag
			// runs.
			activity.loadingFlag = true;
			NewNoticeRequest request = new NewNoticeRequest(JingYingHuiApplication.userData.getUserDataParam());
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(request)
					.setMode(0),
					new LoadingRequestCallback(activity));
		}
	}
	
	@Override
	protected void onResumeFragments() {
		
		// onResumeFragments runs on every resume, so the null check registers the receiver only
		// once per instance; onDestroy unregisters it.
		if (null == messageReceiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.friends.NEWS_FRIENDS_REQUEST_ACTION");
			filter.addAction("com.zendatec.jingyinghui.msg.UPDATE_TALK_MSG_TOTAL_COUNT_ACTION");
			filter.addAction("com.zendatec.jingyinghui.msg.SETTING_CLEAR_ALL_MSG_ACTION");
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			filter.addAction("com.zendatec.com.NEW_NOTICE_ACTION");
			filter.addAction("com.zendatec.com.HIDE_NEW_MSG");
			filter.addAction("com.zendatec.jingyinghui.SET_GROUP_ADMIN_ACTION");
			messageReceiver = new updatemsgcountBroadcastReceiver();
			// The RECEIVER_NOT_EXPORTED flag exists from API 33, so older versions use the
			// two-argument overload.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(messageReceiver, filter);
			}
		}
		
		if (!JingYingHuiApplication.pendingFlag) {
			checkAd();
			JingYingHuiApplication.fetchFriends(new FriendRequestListener(TabMenuActivity.this));
			
			// Unlike checkAd, which reads only the cached copy, this sends the ad-list request
			// through TaskManager and hands the result to TabMenuAdCallback.
			AdListRequest freshAd = new AdListRequest(6, 604800000);
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(freshAd)
					.setMode(0), 
					new TabMenuAdCallback(TabMenuActivity.this));
			
			//Get the Location
			List<String> providers = locationManager.getProviders(true);
			String provider;
			// GPS is preferred over the network provider. If neither is enabled, no updates are
			// requested. Updates come at most every 1000 ms and after at least 1 metre of
			// movement, and a repeat call with the same listener replaces the earlier request.
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
				locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
			} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
				locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
			}
		}

		// Only pendingMsgType 1 switches the pager, to page 1. Resetting it to -1 means the switch
		// happens once.
		if (JingYingHuiApplication.pendingMsgType == 1) {
			viewPager.setCurrentItem(JingYingHuiApplication.pendingMsgType);
			JingYingHuiApplication.pendingMsgType = -1;
		}

		CurrentUser.reset();
		CurrentUser.setActiveTab("0");
		super.onResumeFragments();
	}

	/**
	 * Captures the enclosing activity and turns each broadcast into a handler message or a direct
	 * update, all on the main thread, where receivers registered without a handler run.
	 */
	public class updatemsgcountBroadcastReceiver extends BroadcastReceiver {
		private TabMenuActivity activity;
		public updatemsgcountBroadcastReceiver() {
			activity = TabMenuActivity.this;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.friends.NEWS_FRIENDS_REQUEST_ACTION")) {
				int msgCount = intent.getIntExtra("count", 0);
				// A missing count extra defaults to 0, and then nothing is posted.
				if (msgCount > 0) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = msgCount;
					activity.handler.sendMessage(msg);
				}
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.msg.UPDATE_TALK_MSG_TOTAL_COUNT_ACTION")) {
				int msgCount = intent.getIntExtra("count", 0);
				String type = intent.getStringExtra("info");
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				msg.obj = type;
				msg.arg1 = msgCount;
				activity.handler.sendMessage(msg);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.msg.SETTING_CLEAR_ALL_MSG_ACTION")) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 2;
				activity.handler.sendMessage(msg);
			} else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The reason extra may be absent, and reasons other than these two are ignored.
				String reason = intent.getStringExtra("reason");
				if (reason != null) {
					if (reason.equals("homekey")) {
						// Pressed Home Key
						JingYingHuiApplication.pendingFlag = false;
					} else if (reason.equals("recentapps")) {
						// Pressed Overview Key
						JingYingHuiApplication.pendingFlag = false;
					}
				}
			} else if (intent.getAction().equals("com.zendatec.com.NEW_NOTICE_ACTION")) {
				TabMenuActivity.refreshNewTips(activity);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.SET_GROUP_ADMIN_ACTION")) {
				String admincustids = intent.getStringExtra("admin_cust_ids");
				int chatId = intent.getIntExtra("chat_id", 0);
				JingYingHuiApplication.userData.setGroupAdmin(chatId, admincustids);
			} else if (intent.getAction().equals("com.zendatec.com.HIDE_NEW_MSG")) {
				// Hides the tip view on the first tab only.
				View tip = activity.tabContainer.getChildAt(0).findViewById(R.id.new_tip_tips);
				tip.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onItemSelected(String type, int unreadCount) {
		// Comparing from the literal keeps a null type from throwing. Types other than these three
		// are ignored.
		if ("new_friend".equals(type) ) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = type;
			msg.arg1 = unreadCount;
			handler.sendMessage(msg);
		}else if ("add".equals(type) ){
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = type;
			msg.arg1 = unreadCount;
			handler.sendMessage(msg);
		}	else if ("new_vouchers".equals(type) ){
			handler.sendEmptyMessage(3);
		}	 
 
	}
	/**
	 * Field-initialized before onCreate, so onCreate, the receiver and onItemSelected can all post
	 * to it.
	 */
	public Handler handler = new TabBadgeHandler(TabMenuActivity.this);
	@Override
	public void onAttachFragment(Fragment fragment) {
		// The instanceof check keeps the cast from failing, and each matching fragment replaces
		// the previous listener.
		if (fragment instanceof StringIntListener) {
			try {
				tabListener = (StringIntListener) fragment;
			} catch (Exception cce) {
				cce.printStackTrace();
			}
		}
		super.onAttachFragment(fragment);
	}
	
	private Timer refreshTimer;
	@Override
	protected void onDestroy() {

		// Each release is guarded by a null check, so onDestroy still finishes if a resource was
		// never created.
		if (null != messageReceiver) {
			unregisterReceiver(messageReceiver);
		}
		if (null != locationManager) {
			locationManager.removeUpdates(locationListener);
		}
		if (null != refreshTimer) {
			// cancel stops future runs, purge drops cancelled tasks from the queue, and nulling
			// the field keeps a second destroy from touching it.
			refreshTimer.cancel();
	        refreshTimer.purge();
	        refreshTimer = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// moveTaskToBack(false) works only for the task root, and true works from any activity. So
		// back always sends the task to the background instead of finishing this activity.
		moveTaskToBack(!isTaskRoot());
		JingYingHuiApplication.pendingFlag = false;

	}

	/**
	 * Tab 0's tip shows when unread counts 50 or 52 are above zero. Tab 2's shows when counts 2
	 * and 53 plus the total unread sum above zero; for example, 0 + 0 + 3 = 3 shows it. Tab 3's
	 * depends on count 54, and tab 1 is never touched. It changes views, so it must run on the UI
	 * thread.
	 */
	static void refreshNewTips(TabMenuActivity activity) {
		int newCount = JingYingHuiApplication.userData.getUnreadCount(50);
		ImageView tip = (ImageView) activity.tabContainer.getChildAt(0).findViewById(R.id.new_tip);
		if (newCount > 0 || JingYingHuiApplication.userData.getUnreadCount(52) > 0) {
			tip.setVisibility(View.VISIBLE);
		} else {
			tip.setVisibility(View.GONE);
		}
		
		// display msg tip image
		if ((JingYingHuiApplication.userData.getUnreadCount(2)
				+ JingYingHuiApplication.userData.getUnreadCount(53)
				+ JingYingHuiApplication.userData.getTotalUnread()) > 0) {
			tip = (ImageView) activity.tabContainer.getChildAt(2).findViewById(R.id.new_tip);
			tip.setVisibility(View.VISIBLE);
		} else {
			activity.tabContainer.getChildAt(2).findViewById(R.id.new_tip).setVisibility(View.GONE);
		}
		
		if (JingYingHuiApplication.userData.getUnreadCount(54) > 0) {
			activity.tabContainer.getChildAt(3).findViewById(R.id.new_tip).setVisibility(View.VISIBLE);
		} else {
			activity.tabContainer.getChildAt(3).findViewById(R.id.new_tip).setVisibility(View.GONE);
		}
	}

	/**
	 * Sends an UploadCrashRequest built from both strings, and the callback receives only the
	 * first.
	 */
	static void sendStringPairRequest(String first, String second) {
		UploadCrashRequest request = new UploadCrashRequest(first, second);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
				.setMode(0),
				new StringPairCallback(first));
	}

	/**
	 * Sends the coordinates as a LocationUploadRequest, and LocationUploadCallback handles the
	 * reply.
	 */
	static void sendLocation(double latitude, double longitude) {
		LocationUploadRequest request = new LocationUploadRequest(latitude, longitude);
		TaskManager.getInstance().executeByUrl(
				new TextTaskBuilder(request)
				.setMode(0),
				new LocationUploadCallback());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after every dialog or activity on top closes, so one CustStatusRequest is
		// sent each time while pendingFlag is false.
		if (hasFocus && !JingYingHuiApplication.pendingFlag) {
			CustStatusRequest csr = new CustStatusRequest();
			TaskManager.getInstance().executeByUrl(
					new TextTaskBuilder(csr)
					.setMode(0),
					new LoginResponseCallback(TabMenuActivity.this));
		}
	}
	
	/**
	 * Created during construction, so onResumeFragments and onDestroy never see it null.
	 */
	private LocationListener locationListener = new TabLocationListener(TabMenuActivity.this);
}
