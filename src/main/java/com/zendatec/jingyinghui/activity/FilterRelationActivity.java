/*
 * Hosts a web page whose address comes from the "url" intent extra, inside a slide screen
 * registered with the application's activity list. The WebViewCallback drives the title bar,
 * loading mask and progress bar. It also forwards file-chooser requests to startActivityForResult
 * with code 8888, and onActivityResult hands that answer back to the web view's pending upload
 * callback. Page scripts reach the app through the object named "APP", which opens the user search
 * screen. The lifecycle methods pause, resume and destroy the web view in step with the activity.
 */
package com.zendatec.jingyinghui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.callback.RefreshListener;
import com.alvotor.callback.WebViewCallback;
import com.alvotor.ui.ASWWebView;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.SearchUserResultActivity;

public class FilterRelationActivity extends SlideActivity {
	ASWWebView webView;
	private String url;
	ProgressBar progressBar;
	MaskLoadingView loadingView;
	TextView titleView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is applied before super.onCreate and setContentView, so it is already
		// set when the layout is inflated; API levels below 14 skip it.
		if(Build.VERSION.SDK_INT >= 14){
			//开启硬件加速
			getWindow().setFlags(      
			        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,      
			        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_relation_activity);
		JingYingHuiApplication.addActivity(this);
		
		this.url = getIntent().getStringExtra("url");
		loadingView = (MaskLoadingView)this.findViewById(R.id.loading);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		webView = (ASWWebView)this.findViewById(R.id.webview);
		titleView = (TextView)this.findViewById(R.id.title_name_tv);
		titleView.setText(R.string.filter_relation_activity_title);
		this.findViewById(R.id.advance_iv).setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView.addJavascriptInterface(new JavaScriptInterface(this), "APP");
		webView.setListener(new WebViewCallback() {
			
			@Override
			public void OnReceivedTitle(WebView view, String title) {
				// A received title is treated as the page having loaded, so the loading mask is
				// hidden here rather than in OnPageFinished.
				setTitle(title);
				titleView.setText(title);
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void OnReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadingView.showError();
			}
			
			@Override
			public void OnProgressChanged(WebView view, int newProgress) {
				if (newProgress == 0) {
					progressBar.setVisibility(View.VISIBLE);
				}
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				progressBar.setProgress(newProgress);
				// The window progress feature runs from 0 to 10000, so the percentage is scaled by
				// 100: 45 becomes 4500.
				FilterRelationActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
			}
			
			@Override
			public void OnPageFinished(WebView view, String url) {
			}
			
			@Override
			public void OnOpenFileChooser(Intent fileChooser) {
				// The request code 8888 must match the check in onActivityResult, or the chosen
				// file never reaches the page.
				FilterRelationActivity.this.startActivityForResult(Intent.createChooser(fileChooser, FilterRelationActivity.this.getString(R.string.file_chooser)), 8888);
			}
		});

		if (savedInstanceState != null){
			// Restored state is followed by loadUrl below, which loads the extra's address anyway.
			webView.restoreState(savedInstanceState);
		}
		
		this.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingView.setRetryListener(new RefreshListener() {
			@Override
			public void OnClickRefresh() {
				webView.reload();
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		
		setContentView(R.layout.blank_activity);
        JingYingHuiApplication.removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		// Back always closes the screen; the web view's page history is not consulted.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null){
			webView.resume();
		}
	}

	@Override
	protected void onPause() {
		// The web view is paused before super.onPause, mirroring onResume, where it resumes after
		// super.onResume.
		if (webView != null){
			webView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == 8888){
			// Without a pending upload callback there is nothing to answer, so the result is
			// dropped.
			if (null == webView.uploadMessage)
				return;
			// A cancelled chooser or a missing intent yields null, which is still delivered so the
			// page gets an answer.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			webView.uploadMessage.onReceiveValue(result);
			// Clearing the field makes each callback receive exactly one value.
			webView.uploadMessage = null;
		}
	}
	
	/**
	 * Its annotated methods run when page scripts call the "APP" object.
	 */
	class JavaScriptInterface {
		Context mContext;
		
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface // 对于targetSdkVersion>=17的，这个注解是必须的
		public void searchContacts(String result) {
			// The string passed from the page becomes the search key, and type 9 is passed along
			// to the search screen.
			Intent intent = new Intent(FilterRelationActivity.this, SearchUserResultActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("searchKey", result.toString());
			startActivity(intent);
		}
	 }
}
