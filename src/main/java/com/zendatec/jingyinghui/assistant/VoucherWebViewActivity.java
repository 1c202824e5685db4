/*
 * Hosts a web page from the "url" intent extra in an ASWWebView, with a loading mask, a progress
 * bar and a title bar. onCreate registers a handler named getZendatecUserInfo with a JSON object
 * holding the platform, app version, display id and token. It then wires the back, retry and two
 * title buttons and loads the page. The lifecycle methods pause, resume and destroy the web view,
 * and onActivityResult passes a file chooser result back to the page.
 */
package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.ui.ASWWebView;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.share.ShareBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class VoucherWebViewActivity extends ShareBaseActivity {
    static {
        Uri.parse("com.zendatec.jingyinghui://url");
    }
	MaskLoadingView loadingView;
	ProgressBar progressBar;
	ASWWebView webView;
	TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	@SuppressLint("InlinedApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hardware acceleration flag is set on the window before super.onCreate and
		// setContentView, and only on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
			                     WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_webview);
		JingYingHuiApplication.addActivity(this);
		
		loadingView = (MaskLoadingView) findViewById(R.id.container_loading);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (ASWWebView) findViewById(R.id.webview);
		titleView = (TextView)findViewById(R.id.common_titlebar_center_text);
		leftButton = (TextView)findViewById(R.id.left_button);
		rightButton = (TextView)findViewById(R.id.right_button);
		
		// If a put throws, the keys added before it remain and the handler is still registered
		// with that partial object.
		JSONObject root = new JSONObject();
        try {
            root.put("system", "android");
            root.put("version", JingYingHuiApplication.versionName);
            root.put("display_id", JingYingHuiApplication.appPrefs.getDisplayId());
            root.put("token", JingYingHuiApplication.appPrefs.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
		webView.registerHandler("getZendatecUserInfo", new JsonBridgeHandler(root));
		webView.setListener(new VoucherWebChromeClient(this));
		
		findViewById(R.id.left_img_btn).setOnClickListener(new VoucherBackClickListener(this));
		loadingView.setRetryListener(new VoucherRefreshListener(this));
		leftButton.setOnClickListener(new OpenAssistantListListener(this));
		rightButton.setOnClickListener(new OpenMyOrdersListener(this));
		getShareUrl();
	}
	
	public final void getShareUrl() {
		String urlStr = getIntent().getStringExtra("url");
		// A missing or empty extra loads nothing; otherwise the parameter is_from_zendatec=1 is
		// appended with a leading '&'.
		if (!TextUtils.isEmpty(urlStr)) {
			webView.loadUrl(urlStr + "&is_from_zendatec=1");
		}
	}
	
	@Override
    protected void onResume() {
	    if(webView != null) {
	    	webView.resume();
	    }
        super.onResume();
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is destroyed and the field cleared, so the null checks in onResume and
		// onPause skip it afterwards.
		if(webView != null) {
			webView.destroy();
			webView = null;
		}
		setContentView(R.layout.common_titlebar_and_white_background_page);
		JingYingHuiApplication.removeActivity(this);
	}

	@Override
	public void onBackPressed() {
	    finishWithResult();
	}
	
	@Override
	protected void onPause() {
	    if(webView != null) {
	        webView.pause();
	    }
	    super.onPause();
	}

	public final void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // 8888: file chooser request opened by the web view
	    if (requestCode == 8888) {
	        if (webView.uploadMessage != null) {
	            // Canceling, or a result without an intent, hands null to the page's callback.
	            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
	            webView.uploadMessage.onReceiveValue(result);
	            // Each callback is cleared after one delivery, so a later result cannot reach it
	            // again.
	            webView.uploadMessage = null;
	        }
	        if (webView.uploadMessageAboveL != null) {
	            // The second callback receives the array that FileChooserParams.parseResult builds
	            // from the result code and intent.
	            webView.uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
	            webView.uploadMessageAboveL = null;
	        }
	    }
	}
	
}
