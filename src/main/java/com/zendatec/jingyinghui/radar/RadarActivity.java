/*
 * Shows a radar screen that finds the device's last known location and lists nearby users sorted
 * by a chosen mode, with an animated radar image while loading. onCreate wires views and
 * listeners, starts FrameTicker on the shared handler, and calls requestLocation. A fix leads to
 * requestNearby, whose NearbyResponseListener fills the list, while a missing provider or fix goes
 * through RadarMessageHandler as an error or retry message. Listeners in this package read and
 * write the package-private fields directly. onDestroy clears every pending handler task, which is
 * what stops the animation and the retries.
 */
package com.zendatec.jingyinghui.radar;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.friend.InterestCustRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RadarActivity extends SlideActivity{

	private LocationManager locationManager;

	ImageView radarImage;
	
	View loadingView;
	View emptyView;
	private View refreshView;
	ListView listView;
	View errorView;
	TextView filterView;
	View retryProgressView;
	
	private ImageButton retryButton;
	private TextView subtitleView;
	
	/**
	 * These stay 0 until a fix arrives; the filter is enabled only after a response, so its
	 * reloads reuse real coordinates.
	 */
	private double latitude = 0;
	private double longitude = 0;
	
	private int frameStart = 1;

	ArrayList<UserInfo> nearbyItems = new ArrayList<UserInfo>();

	RadarAdapter adapter;

	/**
	 * This is the initial wait before the first FrameTicker run; FrameTicker overwrites it on each
	 * tick.
	 */
	int frameDelay = 500;
	int frameIndex = frameStart;
	String framePrefix = "radar_loading_";
	/**
	 * closeRadar sets this so that a late location lookup does not start a request.
	 */
	private boolean finished = false;

	AssetManager assets;
	private InputStream frameStream;
	Bitmap currentBitmap;

	int sortMode = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar);
		JingYingHuiApplication.addActivity(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		filterView = (TextView) findViewById(R.id.actionbar_title);
		filterView.setVisibility(View.VISIBLE);
		filterView.setText(R.string.choiceDialogTitle);
		retryButton = (ImageButton) findViewById(R.id.common_refresh_button);
		emptyView = findViewById(R.id.emptyView);
		
		refreshView = findViewById(R.id.common_refresh_layout);
		errorView = findViewById(R.id.textErrorView);
		retryProgressView = findViewById(R.id.common_refresh_progressbar);

		subtitleView = (TextView) findViewById(R.id.actionbar_subtitle);
		subtitleView.setText(R.string.radar_subtitle);

		listView = (ListView) findViewById(R.id.listView);
		listView.setCacheColorHint(0x0);

		loadingView = findViewById(R.id.loadingView);
		radarImage = (ImageView) findViewById(R.id.radarImage);
		
		// The filter stays disabled until the first nearby response arrives.
		filterView.setEnabled(false);

		assets = getResources().getAssets();

		// Frame 1 is decoded here, and FrameTicker continues from frame 2.
		try {
			frameStream = assets.open(framePrefix + frameIndex + ".png");
			currentBitmap = BitmapFactory.decodeStream(frameStream);
			frameStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (currentBitmap != null) {
			radarImage.setImageBitmap(currentBitmap);
		}

		frameTicker = new FrameTicker(this);
		// handler is set by a field initializer, so it already exists here even though it is
		// declared further down.
		handler.postDelayed(frameTicker, frameDelay);
		findViewById(R.id.common_button_back).setOnClickListener(new BackClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		refreshView.setOnClickListener(new RefreshClickListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this));
		filterView.setOnClickListener(new FilterClickListener(this));
		// The adapter shares nearbyItems, so the positions ItemClickListener receives match the
		// rows.
		adapter = new RadarAdapter(this, nearbyItems);
		listView.setAdapter(adapter);
		loadingView.setVisibility(View.VISIBLE);
		requestLocation();
	}

	/**
	 * 获取位置
	 */
	final void requestLocation() {
		List<String> providers = locationManager.getProviders(true);
		String provider = "";
		// GPS is preferred, and the network provider is used only when GPS is not enabled.
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			// Without a provider the error view is shown; its retry button looks again.
			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
			return;
		}

		// Only the cached last fix is read; no location updates are requested, so a null result
		// is looked up again a second later through the handler.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			if (!finished && !this.isFinishing()) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				requestNearby();// 请求周围朋友的数据
			}
		} else {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessageDelayed(message, 1000);
		}
	}

	Handler handler = new RadarMessageHandler(this);
	
	/**
	 * 请求周围的朋友
	 */
	final void requestNearby() {
		// Each call starts a new request with the current coordinates and sortMode, and
		// NearbyResponseListener handles the response.
		InterestCustRequest req = new InterestCustRequest(latitude, longitude, sortMode);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(req).setMode(4), new NearbyResponseListener(this));
	}

	/*
	 * 计时器
	 */
	Runnable frameTicker;

	@Override
	protected void onDestroy() {
		// Passing null removes every pending runnable and message, stopping FrameTicker and any
		// delayed location retry.
		handler.removeCallbacksAndMessages(null);
		// The last decoded frame is still set on the ImageView, so it is recycled only here.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closeRadar();
		super.onBackPressed();
	}
	
	/**
	 * finished is set before finish so that a pending location retry stops short of requesting.
	 */
	final void closeRadar() {
		finished = true;
		finish();
	}
}
