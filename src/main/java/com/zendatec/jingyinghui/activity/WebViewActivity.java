/*
 * Hosts a bridged web view that loads a page chosen from intent extras or from an incoming link
 * with the app's scheme. The page can call native handlers for user info, sharing and screen
 * routing, plus payment for pages opened with a url extra. Results of payment and sharing come
 * back through a broadcast receiver registered in onResume, which calls handlers inside the page.
 * Sharing uses the inherited ShareBaseActivity methods, with shareInfo filled either by the
 * bridges through share or by shareCurrentPage. onCreate must find the views before it calls
 * loadPage.
 */
package com.zendatec.jingyinghui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.ui.ASWWebView;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.data.AppPreferences;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.zendatec.jingyinghui.share.ShareInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.selrelio.client.utils.FileDownloadTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends ShareBaseActivity {

	MaskLoadingView loadingView;
	ASWWebView webView;
	ProgressBar progressBar;
	ImageView shareIcon;
	
	TextView titleView;
	TextView rightTextView;
	
	/**
	 * Set by loadPage from the url extra or from the query of a scheme link.
	 */
	private String url;
	/**
	 * Both fall back in onCreate to a fixed id and a resource string when the intent omits them or
	 * leaves them empty.
	 */
	private String custId;
	private String custName;
	
	private String infoId;
	private String picPath;
	/**
	 * Title extra of a news page; shareCurrentPage uses it as both the share title and the
	 * description.
	 */
	String title;
	private String type;
	
	/**
	 * Comes from the is_show_menu extra; false removes the share icon from the layout.
	 */
	private boolean showMenu = true;
	
	/**
	 * Stops a second picture download from starting if loadPage runs again for a news page.
	 */
	private boolean picDownloading = false;
	
	/**
	 * Registered in onResume only while this field is null, then unregistered and cleared in
	 * onDestroy, so at most one receiver is active.
	 */
	private ShareBroadcastReceiver shareReceiver;
	
	/**
	 * Only its scheme is read, to decide whether an incoming link's query holds the page to load.
	 */
	private static final Uri schemeUri = Uri.parse("com.zendatec.jingyinghui://url");
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate and setContentView, so the window that
		// holds the web view is created with hardware acceleration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view);
		JingYingHuiApplication.addActivity(this);
		
		if (getIntent() != null) {
			if (getIntent().hasExtra("cust_id")) {
				custId = getIntent().getStringExtra("cust_id");
			}
			if (getIntent().hasExtra("cust_name")) {
				custName = getIntent().getStringExtra("cust_name");
			}
			if (getIntent().hasExtra("is_show_menu")) {
				showMenu = getIntent().getBooleanExtra("is_show_menu", true);
			}
		}
		if (TextUtils.isEmpty(custId)) {
			custId = "10002";
		}
		if (TextUtils.isEmpty(custName)) {
			custName = getResources().getString(R.string.connectd_jingying_auth_accounts);
		}
		
		
		shareIcon = (ImageView) findViewById(R.id.nav_nav_refresh_rush);
		shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.slt_nav_more));
		// When shown, the share icon starts disabled; a false is_show_menu extra removes it from
		// the layout.
		if (showMenu) {
			shareIcon.setVisibility(View.VISIBLE);
			shareIcon.setEnabled(false);
		} else {
			shareIcon.setVisibility(View.GONE);
		}
		
		loadingView = (MaskLoadingView) findViewById(R.id.loading_view);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		progressBar = (ProgressBar) findViewById(R.id.load_webview_progress);
		webView = (ASWWebView) findViewById(R.id.page_webview);
		
		WebSettings settings = webView.getSettings();
		String ua = settings.getUserAgentString();
		// Appends an app tag and the version name to the platform user agent, so every request
		// from this view carries them.
		settings.setUserAgentString(ua + "; Zendatec/" + JingYingHuiApplication.versionName);
		
		titleView = (TextView) findViewById(R.id.nav_title);
		rightTextView = (TextView) findViewById(R.id.nav_nav_search);
		rightTextView.setEnabled(false);
		
		webView.setListener(new WebChromeCallback(this));
		
		rightTextView.setOnClickListener(new WebRefreshClickListener(this));
		
		findViewById(R.id.nav_nav_back).setOnClickListener(new WebViewBackClickListener(this));
		
		loadingView.setRetryListener(new WebViewRefreshListener(this));
		
		shareIcon.setOnClickListener(new WebViewNavClickListener(this));
		
		// loadPage uses webView, titleView and the bridge handlers, so it runs only after all the
		// views are found.
		loadPage();
	}
	
	@Override
	public void onBackPressed() {
		// Back always finishes with RESULT_OK; it does not step back through the web view's
		// history.
		finishWithResult();
	}	

	@Override
	protected void onResume() {
		if (webView != null) {
			webView.resume();
		}
		
		// The null check stops repeated resumes from registering extra receivers; the receiver
		// stays registered through pauses until onDestroy.
		if (shareReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zendatec.jingyinghui.game.SHARE_ACTION");
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
			filter.addAction("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
			shareReceiver = new ShareBroadcastReceiver();
			// From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside
			// this app.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(shareReceiver, filter);
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (webView != null) {
			webView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the web view, the receiver registered in onResume and the Tencent SDK's
		// resources.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		if (shareReceiver != null) {
			unregisterReceiver(shareReceiver);
			shareReceiver = null;
		}
		if (tencent != null) {
			tencent.releaseResource();
		}
		setContentView(R.layout.layout_top_nav);
		JingYingHuiApplication.removeActivity(this);
	}
	
	public final void finishWithResult() {
		Intent it = new Intent();
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both Tencent share request codes are passed to Tencent.onActivityResultData with
		// qqListener.
		if (requestCode == Constants.REQUEST_QZONE_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		} else if(requestCode == Constants.REQUEST_QQ_SHARE){
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		} else {
			// result of the file chooser opened by the web page
			if (requestCode == 8888) {
				// For request code 8888, the older single-Uri callback gets the returned Uri only
				// when the result is RESULT_OK and data is present, and null otherwise. The newer
				// callback gets FileChooserParams.parseResult. Each callback is cleared after use
				// so it fires only once.
				if (webView.uploadMessage != null) {
					Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
					webView.uploadMessage.onReceiveValue(result);
					webView.uploadMessage = null;
				}
				if (webView.uploadMessageAboveL != null) {
					webView.uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
					webView.uploadMessageAboveL = null;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the inherited shareInfo from the current page and opens the share dialog. The title is
	 * used as both title and description when present. The stored share image path is used only if
	 * the news picture path was set. The URL is the web view's last loaded one.
	 */
	final void shareCurrentPage() {
		if (!TextUtils.isEmpty(title)) {
			shareInfo.title = title;
			shareInfo.description = title;
		}
		if (!TextUtils.isEmpty(picPath)) {
			AppPreferences appPrefs = JingYingHuiApplication.userData;
			shareInfo.picPath = appPrefs.getShareImagePath();
		}
		shareInfo.url = webView.lastUrl;
		shareInfo.targetId = infoId;
		shareInfo.targetCustId = "10002";
		showDialog(true);
	}

	/**
	 * Builds the user-info JSON and registers the bridge handlers, then chooses the page. The
	 * "news" type loads the url extra and prepares its share picture. Other types load the url
	 * extra if there is one, and otherwise the query of an incoming link with the matching scheme.
	 */
	public final void loadPage() {
		type = getIntent().getStringExtra("type");
		// A non-empty url extra is the only case in which the token is added to the user-info JSON
		// and the pay handler is registered; scheme links get neither.
		final boolean trustedUrl = !TextUtils.isEmpty(getIntent().getStringExtra("url"));
		JSONObject obj = new JSONObject();
		try {
			obj.put("system", "android");
			obj.put("version", JingYingHuiApplication.versionName);
			obj.put("display_id", JingYingHuiApplication.appPrefs.getDisplayId());
			if (trustedUrl) {
				obj.put("token", JingYingHuiApplication.appPrefs.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		webView.registerHandler("getZendatecUserInfo", new UserInfoBridge(obj));
		webView.registerHandler("shareZendatecInfo", new ShareBridge(this));
		webView.registerHandler("openZendatecApp", new PageRouteBridge(this));
		if (trustedUrl) {
			webView.registerHandler("payZendatecOrder", new PayBridge(this));
		}
		
		if ("news".equals(type)) {
			getResources().getString(R.string.share_product_game_title);
			shareInfo.type = Codes.NEWS_SHARE_TYPE;
			picPath = getIntent().getStringExtra("pic_path");
			title = getIntent().getStringExtra("title");
			infoId = getIntent().getStringExtra("info_id");
			// A picture path that starts with http and is longer than four characters starts a
			// single background download. Otherwise the file at the stored share image path is
			// deleted if it exists.
			if (!TextUtils.isEmpty(picPath) && picPath.length() > 4 && picPath.startsWith("http")) {
				if (!picDownloading) {
					picDownloading = true;
					getBaseContext();
					new FileDownloadTask().execute(picPath);
				}
			} else {
				AppPreferences appPrefs = JingYingHuiApplication.userData;
				String picPath = appPrefs.getShareImagePath();
				File picFile = new File(picPath);
				if (picFile.exists() && picFile.isFile()) {
					picFile.delete();
				}
			}
			url = getIntent().getStringExtra("url");
			webView.loadUrl(url);
		} else {
			url = getIntent().getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				titleView.setText(getResources().getString(R.string.wealth_get_activity));
				webView.loadUrl(url);
			} else {
				Intent intent = getIntent();
				Uri data = intent.getData();
				String param = "";
				if (data != null && schemeUri.getScheme().equals(data.getScheme())) {
					final String scheme = data.getQuery();
					if (scheme != null) {
						// Everything after the first '=' becomes the target, so a query
						// "u=example.com/a" gives "example.com/a". With no '=' at all, indexOf
						// returns -1 and the whole query is used.
						final int index = scheme.indexOf("=");
						param = scheme.substring(index + 1, scheme.length());
					}
				}
				if (param != null && param.length() > 4) {
					final String prefix = param.substring(0, 4);
					if (!prefix.equalsIgnoreCase("http")) {
						// 不是正确的链接地址
						param = "http://" + param;
					}
				}
				// An empty parameter loads nothing and leaves url unset.
				if (!TextUtils.isEmpty(param)) {
					url = param;
					webView.loadUrl(param);
				}
			}
		}
	}

	/** Sends the given share info to the chosen target. */
	static void share(WebViewActivity activity, ShareInfo info, String shareTo) {
		// The passed info becomes the activity's shareInfo before dispatch. share_to keys are
		// matched case-insensitively, and "sms" opens a message with only the title as its body.
		// An unknown or empty key falls back to shareCurrentPage, which overwrites that info's URL
		// and target fields, and its title when the page has one, then opens the dialog.
		activity.shareInfo = info;
		if (shareTo.equalsIgnoreCase("sms")) {
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", info.title);
			activity.startActivity(mIntent);
		} else if (shareTo.equalsIgnoreCase("wechat")) {
			activity.shareToWeixin();
		} else if (shareTo.equalsIgnoreCase("wechat_moments")) {
			activity.shareToWeixinMoments();
		} else if (shareTo.equalsIgnoreCase("weibo")) {
			activity.shareToSinaWeibo();
		} else if (shareTo.equalsIgnoreCase("qq")) {
			activity.shareToQQ();
		} else if (shareTo.equalsIgnoreCase("qq_zone")) {
			activity.shareToQzone();
		} else if (shareTo.equalsIgnoreCase("contacts")) {
			Intent intent = new Intent(activity, InviteContactsActivity.class);
			activity.startActivity(intent);
		} else {
			activity.shareCurrentPage();
		}
	}
	
	/**
	 * Receiver registered in onResume. A payment success broadcast calls the page's
	 * paidZendatecOrder handler. A share broadcast calls setZendatecShareInfo with share_to when
	 * the intent carries it. A payment failure broadcast triggers no call.
	 */
	public class ShareBroadcastReceiver extends BroadcastReceiver {
		
		private WebViewActivity activity;
		
		public ShareBroadcastReceiver() {
			activity = WebViewActivity.this;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION")) {
				activity.webView.callHandler("paidZendatecOrder", "", null);
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION")) {
				
			} else if (intent.getAction().equals("com.zendatec.jingyinghui.game.SHARE_ACTION")) {
				JSONObject result = new JSONObject();
				try {
					if (intent != null && intent.hasExtra("share_to")) {
						result.put("share_to", intent.getStringExtra("share_to"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				activity.webView.callHandler("setZendatecShareInfo", result.toString(), new EmptyBridgeCallback());
			}
		}
	}

	/**
	 * Ignores the passed text and copies the web view's last URL instead.
	 */
	@Override
	public final void copyToClipboard(String text) {
		super.copyToClipboard(webView.lastUrl);
	}

	/**
	 * Ignores both arguments and sends the last URL together with the current title text.
	 */
	@Override
	public final void sendDynamic(String content, String picPath) {
		super.sendDynamic(webView.lastUrl, titleView.getText().toString());
	}

	/**
	 * Each time the dialog is dismissed, the last URL is reloaded.
	 */
	@Override
	public final void dismissDialog() {
		super.dismissDialog();
		webView.reloadLastUrl();
	}

}
